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

import java.lang.reflect.Field;

/**
 * Tints a compound button's button drawable or a checked text view's check mark. Each method casts
 * view, so view must be the matching type.
 */
public final class CompoundButtonTintHelper {
    public boolean hasCompatDrawable;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    /**
     * These flags, not null checks, decide whether tint is applied. A null list with hasTintList
     * set is still passed on.
     */
    public boolean hasTintList = false;
    public boolean hasTintMode = false;
    public final TextView view;

    public CompoundButtonTintHelper(TextView textView) {
        this.view = textView;
    }

    public void applyButtonTint() {
        Drawable buttonDrawable;
        CompoundButton compoundButton = (CompoundButton) this.view;
        if (Build.VERSION.SDK_INT >= 23) {
            buttonDrawable = CompoundButtonDrawable.getButtonDrawable(compoundButton);
        } else {
            // Before API 23 the button drawable is only reachable through reflection.
            if (!AlarmScheduler.buttonDrawableFieldFetched) {
                try {
                    Field declaredField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                    AlarmScheduler.buttonDrawableField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException unused) {
                }
                AlarmScheduler.buttonDrawableFieldFetched = true;
            }
            Field field = AlarmScheduler.buttonDrawableField;
            buttonDrawable = null;
            if (field != null) {
                try {
                    buttonDrawable = (Drawable) field.get(compoundButton);
                } catch (IllegalAccessException unused2) {
                    // The field is dropped after an access failure, so later calls do not retry.
                    AlarmScheduler.buttonDrawableField = null;
                }
            }
        }
        // Nothing is done without a drawable or without a tint to apply.
        if (buttonDrawable != null && (this.hasTintList || this.hasTintMode)) {
            // mutate keeps the tint from spreading to other drawables sharing the same state.
            Drawable mutate = RandomUtils.wrapDrawableForProjection(buttonDrawable).mutate();
            if (this.hasTintList) {
                DrawableTintCompat.setTintList(mutate, this.tintList);
            }
            if (this.hasTintMode) {
                DrawableTintCompat.setTintMode(mutate, this.tintMode);
            }
            // A stateful drawable gets the view's current state so it does not draw in its default
            // state.
            if (mutate.isStateful()) {
                mutate.setState(compoundButton.getDrawableState());
            }
            // The mutated drawable must be set back on the button for the tint to show.
            compoundButton.setButtonDrawable(mutate);
        }
    }

    public void applyCheckMarkTint() {
        AppCompatCheckedTextView appCompatCheckedTextView = (AppCompatCheckedTextView) this.view;
        Drawable checkMarkDrawable = appCompatCheckedTextView.getCheckMarkDrawable();
        // Same rule as the button: it needs a drawable and at least one tint flag.
        if (checkMarkDrawable == null || !(this.hasTintList || this.hasTintMode)) {
            return;
        }
        Drawable mutate = RandomUtils.wrapDrawableForProjection(checkMarkDrawable).mutate();
        if (this.hasTintList) {
            DrawableTintCompat.setTintList(mutate, this.tintList);
        }
        if (this.hasTintMode) {
            DrawableTintCompat.setTintMode(mutate, this.tintMode);
        }
        if (mutate.isStateful()) {
            mutate.setState(appCompatCheckedTextView.getDrawableState());
        }
        appCompatCheckedTextView.setCheckMarkDrawable(mutate);
    }

    public void loadFromAttributes(AttributeSet attributeSet, int i) {
        CompoundButton compoundButton = (CompoundButton) this.view;
        ArrayPool attributes = ArrayPool.obtain(compoundButton.getContext(), attributeSet, StyleableIds.CompoundButton, i);
        TypedArray typedArray = (TypedArray) attributes.wrapped;
        ViewContentCompat.saveAttributeData(compoundButton, compoundButton.getContext(), StyleableIds.CompoundButton, attributeSet, (TypedArray) attributes.wrapped, i, 0);
        try {
            // The compat drawable wins; the framework attribute is only a fallback.
            boolean buttonDrawableSet = false;
            if (typedArray.hasValue(StyleableIds.CompoundButton_buttonCompat)) {
                int resourceId = typedArray.getResourceId(StyleableIds.CompoundButton_buttonCompat, 0);
                // An id of 0 means no resource. A missing compat resource is swallowed and falls
                // back to android:button.
                if (resourceId != 0) {
                    try {
                        compoundButton.setButtonDrawable(DrawableUtils.loadDrawable(compoundButton.getContext(), resourceId));
                        buttonDrawableSet = true;
                    } catch (Resources.NotFoundException unused) {
                    }
                }
            }
            if (!buttonDrawableSet && typedArray.hasValue(StyleableIds.CompoundButton_android_button)) {
                int resourceId2 = typedArray.getResourceId(StyleableIds.CompoundButton_android_button, 0);
                if (resourceId2 != 0) {
                    // A missing android:button resource is not caught. It propagates after finally
                    // recycles the attributes.
                    compoundButton.setButtonDrawable(DrawableUtils.loadDrawable(compoundButton.getContext(), resourceId2));
                }
            }
            if (typedArray.hasValue(StyleableIds.CompoundButton_buttonTint)) {
                CompoundButtonTint.setButtonTintList(compoundButton, attributes.getColorStateList(StyleableIds.CompoundButton_buttonTint));
            }
            if (typedArray.hasValue(StyleableIds.CompoundButton_buttonTintMode)) {
                // -1 is read when the attribute holds no int, and it is parsed with a null
                // default.
                CompoundButtonTint.setButtonTintMode(compoundButton, TintModeCompat.parseTintMode(typedArray.getInt(StyleableIds.CompoundButton_buttonTintMode, -1), null));
            }
        } finally {
            // Recycling in finally returns the attributes even when loading throws.
            attributes.recycle();
        }
    }
}
