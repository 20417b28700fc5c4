/*
 * Shared constant state for ProgressDrawable that holds its child drawables, a state set per
 * child, density, tint, filter and cached padding, size and opacity. A copy built from another
 * state takes over its settings but defers children that have their own constant state, creating
 * them on demand in getChild or all at once in inflatePendingChildren. addChild appends children,
 * growing the arrays in steps of ten and invalidating the cached measurements, which
 * computeConstantSize then rebuilds. newDrawable builds a ProgressDrawable around this state.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.StateSet;

import androidx.core.graphics.drawable.DrawableCompat;

public final class StateDrawableState extends Drawable.ConstantState {
    public boolean mutated;
    public boolean constantSize;
    public boolean dither;
    public int enterFadeDuration;
    public int exitFadeDuration;
    /**
     * owner becomes the callback of every child added or created, so their invalidations reach it.
     */
    public final ProgressDrawable owner;
    public Resources resources;
    public int targetDensity;
    public int changingConfigurations;
    public int childChangingConfigurations;
    public boolean paddingValid;
    public boolean paddingCached;
    public int layoutDirection;
    public boolean autoMirrored;
    public ColorFilter colorFilter;
    public boolean tintable;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTint;
    public boolean hasTintMode;
    public Rect constantPadding;
    public boolean hasPadding;
    public int constantWidth;
    public int constantHeight;
    public int minWidth;
    public int minHeight;
    public boolean sizeComputed;
    public int opacity;
    public boolean hasOpacity;
    public boolean childrenCopied;
    public Drawable[] children;
    public int childCount;
    /**
     * pendingConstantStates maps a child index to the constant state from which that child is
     * still to be created.
     */
    public SparseArray pendingConstantStates;
    /**
     * stateSets runs parallel to children: entry i is the state spec matched for child i.
     */
    public int[][] stateSets;
    public androidx.collection.LongSparseArray stateCache;
    public androidx.collection.SparseArrayCompat intMap;

    public StateDrawableState(StateDrawableState source, ProgressDrawable owner, Resources res) {
        this.mutated = false;
        this.constantSize = false;
        this.dither = true;
        this.enterFadeDuration = 0;
        this.exitFadeDuration = 0;
        this.owner = owner;
        // Explicit resources win; otherwise those of the source state are kept, or none.
        this.resources = res != null ? res : source != null ? source.resources : null;
        int density = source != null ? source.targetDensity : 0;
        if (res != null) {
            density = res.getDisplayMetrics().densityDpi;
        }
        // Density falls back to 160 when neither res nor source gives one; with res present its
        // densityDpi always replaces the source's value.
        int resolvedDensity = density != 0 ? density : 160;
        this.targetDensity = resolvedDensity;
        if (source != null) {
            this.changingConfigurations = source.changingConfigurations;
            this.childChangingConfigurations = source.childChangingConfigurations;
            this.paddingValid = true;
            this.paddingCached = true;
            this.mutated = source.mutated;
            this.constantSize = source.constantSize;
            this.dither = source.dither;
            this.layoutDirection = source.layoutDirection;
            this.enterFadeDuration = source.enterFadeDuration;
            this.exitFadeDuration = source.exitFadeDuration;
            this.autoMirrored = source.autoMirrored;
            this.colorFilter = source.colorFilter;
            this.tintable = source.tintable;
            this.tintList = source.tintList;
            this.tintMode = source.tintMode;
            this.hasTint = source.hasTint;
            this.hasTintMode = source.hasTintMode;
            // Padding and size are only reusable when both states share the same density.
            if (source.targetDensity == resolvedDensity) {
                if (source.hasPadding) {
                    if (source.constantPadding != null) {
                        // The padding Rect is copied so edits to one state's padding do not alter
                        // the other.
                        this.constantPadding = new Rect(source.constantPadding);
                    }
                    this.hasPadding = true;
                }
                if (source.sizeComputed) {
                    this.constantWidth = source.constantWidth;
                    this.constantHeight = source.constantHeight;
                    this.minWidth = source.minWidth;
                    this.minHeight = source.minHeight;
                    this.sizeComputed = true;
                }
            }
            if (source.hasOpacity) {
                this.opacity = source.opacity;
                this.hasOpacity = true;
            }
            if (source.childrenCopied) {
                this.childrenCopied = true;
            }
            // The new children array has the source's length but starts empty; the loop below
            // decides per child how it is carried over.
            Drawable[] drawableArr = source.children;
            this.children = new Drawable[drawableArr.length];
            this.childCount = source.childCount;
            SparseArray sparseArray = source.pendingConstantStates;
            if (sparseArray != null) {
                // The pending map is cloned so creating children from this state leaves the
                // source's map unchanged.
                this.pendingConstantStates = sparseArray.clone();
            } else {
                this.pendingConstantStates = new SparseArray<>(this.childCount);
            }
            int N = this.childCount;
            for (int i = 0; i < N; i++) {
                Drawable drawable = drawableArr[i];
                if (drawable != null) {
                    Drawable.ConstantState state = drawable.getConstantState();
                    if (state != null) {
                        // A child with a constant state is not shared; a separate instance is
                        // created from that state when first needed.
                        this.pendingConstantStates.put(i, state);
                    } else {
                        // A child without a constant state cannot be recreated, so the same
                        // drawable object is shared with the source.
                        this.children[i] = drawableArr[i];
                    }
                }
            }
        } else {
            // A fresh state starts with room for ten children.
            this.children = new Drawable[10];
            this.childCount = 0;
        }
        if (source != null) {
            // stateSets, stateCache and intMap are taken by reference, so a copy shares them with
            // its source until addChild replaces the stateSets array on growth.
            this.stateSets = source.stateSets;
        } else {
            // A fresh state sizes stateSets to the children capacity so indices line up.
            this.stateSets = new int[this.children.length][];
        }
        if (source != null) {
            this.stateCache = source.stateCache;
            this.intMap = source.intMap;
        } else {
            this.stateCache = new androidx.collection.LongSparseArray();
            this.intMap = new androidx.collection.SparseArrayCompat();
        }
    }

    @Override
    public final int getChangingConfigurations() {
        // Reports both this state's own changing configurations and those gathered from its
        // children.
        return this.changingConfigurations | this.childChangingConfigurations;
    }

    @Override
    public final Drawable newDrawable() {
        // Builds a ProgressDrawable around this state, passing null resources.
        return new ProgressDrawable(this, null);
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        return new ProgressDrawable(this, res);
    }

    @Override
    public final boolean canApplyTheme() {
        // Returns true as soon as any created child, or the pending constant state for an
        // uncreated one, can apply a theme; false otherwise.
        int N = this.childCount;
        Drawable[] children = this.children;
        for (int i = 0; i < N; i++) {
            Drawable drawable = children[i];
            if (drawable != null) {
                if (DrawableCompat.canApplyTheme(drawable)) {
                    return true;
                }
            } else {
                Drawable.ConstantState state = (Drawable.ConstantState) this.pendingConstantStates.get(i);
                if (state != null && state.canApplyTheme()) {
                    return true;
                }
            }
        }
        return false;
    }

    // Returns the int stored under the key, or 0 when the key is negative or absent.
    public final int getCachedInt(int key) {
        // The stored value is unboxed as an Integer, so the map must hold Integer values.
        int result = 0;
        if (key >= 0) {
            // A deleted or absent key reads as 0.
            Object value = this.intMap.get(key, 0);
            result = (Integer) value;
        }
        return result;
    }

    /**
     * Appends dr as the next child and returns its index; with three children the new one gets
     * index 3 and childCount becomes 4.
     */
    public final int addChild(Drawable dr) {
        int i = this.childCount;
        if (i >= this.children.length) {
            // When full, capacity grows by ten: a full array of 10 becomes 20 with the first 10
            // entries copied, and stateSets grows in step so indices stay parallel.
            int i2 = i + 10;
            Drawable[] drawableArr = new Drawable[i2];
            Drawable[] oldChildren = this.children;
            if (oldChildren != null) {
                System.arraycopy(oldChildren, 0, drawableArr, 0, i);
            }
            this.children = drawableArr;
            int[][] iArr2 = new int[i2][];
            System.arraycopy(this.stateSets, 0, iArr2, 0, i);
            this.stateSets = iArr2;
        }
        // The child is mutated so its state is not shared with other drawables, starts hidden, and
        // reports invalidations to owner.
        dr.mutate();
        dr.setVisible(false, true);
        dr.setCallback(this.owner);
        this.children[i] = dr;
        this.childCount++;
        // The child's configurations are merged in, and cached opacity, padding and size are
        // cleared because a new child can change all of them.
        this.childChangingConfigurations |= dr.getChangingConfigurations();
        this.hasOpacity = false;
        this.childrenCopied = false;
        this.constantPadding = null;
        this.hasPadding = false;
        this.sizeComputed = false;
        this.paddingValid = false;
        return i;
    }

    /**
     * Measures every child after creating pending ones: width and height become the largest
     * intrinsic values, the minimums the largest minimums.
     */
    public final void computeConstantSize() {
        this.sizeComputed = true;
        // Pending children must be created first because the loop reads each slot directly; every
        // slot below childCount must then be non-null.
        inflatePendingChildren();
        int N = this.childCount;
        Drawable[] children = this.children;
        // Starting at -1 means the result stays -1, no intrinsic size, only if every child reports
        // -1; children of width 24 and -1 give 24.
        this.constantHeight = -1;
        this.constantWidth = -1;
        this.minHeight = 0;
        this.minWidth = 0;
        for (int i = 0; i < N; i++) {
            Drawable drawable = children[i];
            int intrinsicWidth = drawable.getIntrinsicWidth();
            if (intrinsicWidth > this.constantWidth) {
                this.constantWidth = intrinsicWidth;
            }
            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight > this.constantHeight) {
                this.constantHeight = intrinsicHeight;
            }
            int minimumWidth = drawable.getMinimumWidth();
            if (minimumWidth > this.minWidth) {
                this.minWidth = minimumWidth;
            }
            int minimumHeight = drawable.getMinimumHeight();
            if (minimumHeight > this.minHeight) {
                this.minHeight = minimumHeight;
            }
        }
    }

    // Creates drawables for all children still held only as constant states.
    public final void inflatePendingChildren() {
        SparseArray pending = this.pendingConstantStates;
        if (pending != null) {
            int size = pending.size();
            // keyAt supplies the child index for each pending entry, so sparse keys such as 2 and
            // 5 fill only slots 2 and 5.
            for (int i = 0; i < size; i++) {
                int key = this.pendingConstantStates.keyAt(i);
                Drawable.ConstantState state = (Drawable.ConstantState) this.pendingConstantStates.valueAt(i);
                Drawable[] children = this.children;
                Drawable drawable = state.newDrawable(this.resources);
                // Layout direction is applied only on API 23 and above.
                if (Build.VERSION.SDK_INT >= 23) {
                    DrawableCompat.setLayoutDirection(drawable, this.layoutDirection);
                }
                Drawable child = drawable.mutate();
                child.setCallback(this.owner);
                children[key] = child;
            }
            // Dropping the map after creating every pending child lets later getChild calls return
            // the slots directly.
            this.pendingConstantStates = null;
        }
    }

    /**
     * Returns the first child whose stored spec matches, or -1; with specs {pressed} at 0 and an
     * empty spec at 1, state {pressed, focused} gives 0 and {focused} gives 1, since an empty spec
     * matches any state.
     */
    public final int indexOfStateSet(int[] stateSet) {
        int[][] stateSets = this.stateSets;
        int n = this.childCount;
        for (int i = 0; i < n; i++) {
            if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the child at index, creating it from its pending constant state on first access, or
     * null when neither exists; index must be within the children array.
     */
    public final Drawable getChild(int index) {
        Drawable result = this.children[index];
        if (result != null) {
            return result;
        }
        SparseArray sparseArray2 = this.pendingConstantStates;
        if (sparseArray2 != null) {
            int indexOfKey = sparseArray2.indexOfKey(index);
            if (indexOfKey >= 0) {
                Drawable result2 = ((Drawable.ConstantState) this.pendingConstantStates.valueAt(indexOfKey)).newDrawable(this.resources);
                if (Build.VERSION.SDK_INT >= 23) {
                    DrawableCompat.setLayoutDirection(result2, this.layoutDirection);
                }
                Drawable result3 = result2.mutate();
                result3.setCallback(this.owner);
                this.children[index] = result3;
                // The pending entry is removed so the child is created only once, and the map is
                // dropped when it empties.
                this.pendingConstantStates.removeAt(indexOfKey);
                if (this.pendingConstantStates.size() == 0) {
                    this.pendingConstantStates = null;
                }
                return result3;
            }
        }
        return null;
    }
}
