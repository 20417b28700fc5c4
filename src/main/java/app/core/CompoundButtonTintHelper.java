/*
 * Helper bound to one TextView that loads button drawable and tint attributes from XML, and
 * reapplies a stored tint to the button or check-mark drawable. loadFromAttributes passes
 * buttonTint and buttonTintMode straight to CompoundButtonCompat and does not fill the tint fields
 * here. The two apply methods read tintList, tintMode and their has-flags, which must be set from
 * outside, and do nothing while both flags are false. The view must be a CompoundButton for
 * loadFromAttributes and applyButtonTint, and an AppCompatCheckedTextView for applyCheckMarkTint,
 * or the cast throws ClassCastException.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

public final class CompoundButtonTintHelper {
    public boolean hasCompatDrawable;
    /**
     * Applied only when hasTintList is true, so a null list is still passed to the drawable once
     * that flag is set.
     */
    public ColorStateList tintList = null;
    /**
     * Applied only when hasTintMode is true; a null mode is passed on in the same way.
     */
    public PorterDuff.Mode tintMode = null;
    public boolean hasTintList = false;
    public boolean hasTintMode = false;
    public final TextView view;

    public CompoundButtonTintHelper(TextView textView) {
        this.view = textView;
    }

    public void applyButtonTint() {
        Drawable buttonDrawable;
        CompoundButton compoundButton = (CompoundButton) this.view;
        // Before API 23 the button drawable is only reachable through reflection, which
        // CompoundButtonCompat does (and stops retrying after an access failure).
        buttonDrawable = CompoundButtonCompat.getButtonDrawable(compoundButton);
        if (buttonDrawable != null && (this.hasTintList || this.hasTintMode)) {
            // Wrapping and then mutating gives the tint its own drawable state, so drawables that
            // share constant state with this one are not tinted as well.
            Drawable mutate = DrawableCompat.wrap(buttonDrawable).mutate();
            if (this.hasTintList) {
                DrawableCompat.setTintList(mutate, this.tintList);
            }
            if (this.hasTintMode) {
                DrawableCompat.setTintMode(mutate, this.tintMode);
            }
            // A new wrapper has no state yet; copying the view's current drawable state lets a
            // stateful tint list show the colour for the present state, such as checked, at once.
            if (mutate.isStateful()) {
                mutate.setState(compoundButton.getDrawableState());
            }
            // Setting the tinted copy back on the view is what makes it drawn; without this the
            // tint would go to an unused object.
            compoundButton.setButtonDrawable(mutate);
        }
    }

    public void applyCheckMarkTint() {
        AppCompatCheckedTextView appCompatCheckedTextView = (AppCompatCheckedTextView) this.view;
        Drawable checkMarkDrawable = appCompatCheckedTextView.getCheckMarkDrawable();
        // There is nothing to tint without a check mark, and with neither flag set the drawable is
        // left as it is.
        if (checkMarkDrawable == null || !(this.hasTintList || this.hasTintMode)) {
            return;
        }
        Drawable mutate = DrawableCompat.wrap(checkMarkDrawable).mutate();
        if (this.hasTintList) {
            DrawableCompat.setTintList(mutate, this.tintList);
        }
        if (this.hasTintMode) {
            DrawableCompat.setTintMode(mutate, this.tintMode);
        }
        if (mutate.isStateful()) {
            mutate.setState(appCompatCheckedTextView.getDrawableState());
        }
        appCompatCheckedTextView.setCheckMarkDrawable(mutate);
    }

    public void loadFromAttributes(AttributeSet attributeSet, int i) {
        CompoundButton compoundButton = (CompoundButton) this.view;
        // Attributes resolve from the XML set, then the default style attribute i, with no default
        // style resource.
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(compoundButton.getContext(), attributeSet, androidx.appcompat.R.styleable.CompoundButton, i, 0);
        TypedArray typedArray = attributes.getWrappedTypeArray();
        // Records the resolved CompoundButton attributes on the view for attribute inspection,
        // using the same wrapped array that is read below.
        ViewCompat.saveAttributeDataForStyleable(compoundButton, compoundButton.getContext(), androidx.appcompat.R.styleable.CompoundButton, attributeSet, attributes.getWrappedTypeArray(), i, 0);
        try {
            // The compat drawable wins; the framework attribute is only a fallback.
            boolean buttonDrawableSet = false;
            if (typedArray.hasValue(androidx.appcompat.R.styleable.CompoundButton_buttonCompat)) {
                int resourceId = typedArray.getResourceId(androidx.appcompat.R.styleable.CompoundButton_buttonCompat, 0);
                if (resourceId != 0) {
                    try {
                        // A missing resource is swallowed and leaves buttonDrawableSet false, so
                        // android:button is tried next.
                        compoundButton.setButtonDrawable(AppCompatResources.getDrawable(compoundButton.getContext(), resourceId));
                        buttonDrawableSet = true;
                    } catch (Resources.NotFoundException unused) {
                    }
                }
            }
            if (!buttonDrawableSet && typedArray.hasValue(androidx.appcompat.R.styleable.CompoundButton_android_button)) {
                int resourceId2 = typedArray.getResourceId(androidx.appcompat.R.styleable.CompoundButton_android_button, 0);
                if (resourceId2 != 0) {
                    // This fallback lookup is not inside a try, so a NotFoundException here
                    // propagates, though the finally block still recycles.
                    compoundButton.setButtonDrawable(AppCompatResources.getDrawable(compoundButton.getContext(), resourceId2));
                }
            }
            if (typedArray.hasValue(androidx.appcompat.R.styleable.CompoundButton_buttonTint)) {
                CompoundButtonCompat.setButtonTintList(compoundButton, attributes.getColorStateList(androidx.appcompat.R.styleable.CompoundButton_buttonTint));
            }
            if (typedArray.hasValue(androidx.appcompat.R.styleable.CompoundButton_buttonTintMode)) {
                // -1 stands for no value; parseTintMode falls back to its null default for any
                // value it does not recognise.
                CompoundButtonCompat.setButtonTintMode(compoundButton, DrawableUtils.parseTintMode(typedArray.getInt(androidx.appcompat.R.styleable.CompoundButton_buttonTintMode, -1), null));
            }
        } finally {
            // Recycling in finally returns the typed array even when a drawable lookup throws.
            attributes.recycle();
        }
    }
}
