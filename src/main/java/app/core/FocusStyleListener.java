/*
 * Focus-change listener for Premium4UnifiedActivity whose kind chooses how a view reacts when it
 * gains or loses focus. Kinds 0 and 1 repaint a rounded card and swap its text colour. Kind 2 ties
 * grid focus to catalog highlighting, 3 forwards focus into a list, and 4 restyles a button. Any
 * other kind swaps a card background. Each branch works on the view passed in or on views held by
 * the activity.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pribenia.flix.ActivityHelper;
import com.pribenia.flix.IptvHelpers;
import com.pribenia.flix.Premium4UnifiedActivity;
import com.pribenia.flix.R;
import kotlin.jvm.internal.Intrinsics;

public final class FocusStyleListener implements View.OnFocusChangeListener {
    /**
     * Chooses the branch in onFocusChange. Kinds 0 and 1 behave the same.
     */
    public final int kind;
    public final Premium4UnifiedActivity activity;

    public FocusStyleListener(int kind, Premium4UnifiedActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override public final void onFocusChange(View view, boolean focused) {
        Premium4UnifiedActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                // A new drawable is built on every focus change. The radius is 14dp, and the
                // stroke is 2dp when focused and 1 pixel when not.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(IptvHelpers.dp(activity, 14));
                drawable.setColor(focused ? -1643019 : 858402872);
                drawable.setStroke(focused ? IptvHelpers.dp(activity, 2) : 1, focused ? -1 : 587202559);
                view.setBackground(drawable);
                TextView textView = view instanceof TextView ? (TextView) view : null;
                // Text turns black (-16777216) on focus and white (-1) without it. Views that are
                // not TextViews only get the background.
                if (textView != null) textView.setTextColor(!focused ? -1 : -16777216);
                return;
            }
            case 1: {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(IptvHelpers.dp(activity, 14));
                drawable.setColor(focused ? -1643019 : 858402872);
                drawable.setStroke(focused ? IptvHelpers.dp(activity, 2) : 1, focused ? -1 : 587202559);
                view.setBackground(drawable);
                TextView textView = view instanceof TextView ? (TextView) view : null;
                if (textView != null) textView.setTextColor(!focused ? -1 : -16777216);
                return;
            }
            case 2: {
                if (focused) {
                    Integer integer;
                    AdapterView adapterView = activity.gridCatalog;
                    if (adapterView == null) Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                    // AdapterView reports a negative position when nothing is selected, and that
                    // case highlights item 0 instead.
                    int selectedItemPosition = adapterView.getSelectedItemPosition();
                    if (selectedItemPosition >= 0) {
                        integer = Integer.valueOf(selectedItemPosition);
                    } else {
                        integer = null;
                    }
                    activity.highlightCatalogItem(integer != null ? integer.intValue() : 0);
                } else {
                    int zeroValue = Premium4UnifiedActivity.zeroValue;
                    // Losing focus calls highlightCatalogItem with -1 instead of a position.
                    activity.highlightCatalogItem(-1);
                }
                return;
            }
            case 3: {
                if (focused) {
                    View firstChild;
                    ViewGroup viewGroup = activity.recyclerPremium4JogosAmanha;
                    if (viewGroup == null) Intrinsics.throwUninitializedPropertyAccessException("recyclerPremium4JogosAmanha");
                    // Focus is handed to the first attached child of the list. An empty list
                    // leaves focus on this view.
                    if (viewGroup.getChildCount() > 0) {
                        viewGroup = activity.recyclerPremium4JogosAmanha;
                        if (viewGroup == null) Intrinsics.throwUninitializedPropertyAccessException("recyclerPremium4JogosAmanha");
                        firstChild = viewGroup.getChildAt(0);
                    } else {
                        firstChild = null;
                    }
                    if (firstChild != null) {
                        firstChild.requestFocus();
                    }
                } else {
                    int zeroValue = Premium4UnifiedActivity.zeroValue;
                }
                return;
            }
            case 4: {
                int zeroValue = Premium4UnifiedActivity.zeroValue;
                Button button = view instanceof Button ? (Button) view : null;
                if (button != null) {
                    Premium4UnifiedActivity.applyButtonStyle(button);
                    // After applyButtonStyle restyles the button, its text is black while it is
                    // focused, selected or activated, and white otherwise.
                    boolean isSelected = focused || button.isSelected() || button.isActivated();
                    button.setTextColor(isSelected ? -16777216 : -1);
                }
                return;
            }
            default: {
                // Focused views get an outline in the accent ink colour, and unfocused ones get
                // the base card drawable. Scale is reset to 1 in both cases, and any exception is
                // ignored.
                try {
                    Drawable background;
                    if (focused) {
                        ActivityHelper helper = ActivityHelper.INSTANCE;
                        background = ActivityHelper.buildOutlineDrawable(activity, true, 18, 3, ActivityHelper.accentInkColor());
                    } else {
                        background = DrawableUtils.loadDrawable(activity, R.drawable.bg_game_card_premium_base);
                    }
                    view.setBackground(background);
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                } catch (Exception e) {
                }
            }
        }
    }
}
