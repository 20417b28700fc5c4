/*
 * Wraps Android accessibility actions so that each one carries an integer id and a platform
 * AccessibilityNodeInfo.AccessibilityAction object. The static initializer builds one instance per
 * action when the class loads. The low single-bit ids are given without a platform object. The
 * newer ids use the platform constant only when the running SDK has it, so on older devices the
 * constructor builds the platform action from the id instead. Equality and hashing go by the
 * platform object, getId reads the id back from it, and toString names the action through the
 * androidx core compat class.
 */
package app.core;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class AccessibilityActionCompat {
    /**
     * Named handles for the actions that other code uses directly; the static block below assigns
     * each of them exactly once.
     */
    public static final AccessibilityActionCompat CLEAR_FOCUS;
    public static final AccessibilityActionCompat FOCUS;
    public static final AccessibilityActionCompat SCROLL_BACKWARD;
    public static final AccessibilityActionCompat SCROLL_DOWN;
    public static final AccessibilityActionCompat SCROLL_FORWARD;
    public static final AccessibilityActionCompat SCROLL_LEFT;
    public static final AccessibilityActionCompat SCROLL_RIGHT;
    public static final AccessibilityActionCompat SCROLL_UP;
    /**
     * The id as passed to the constructor. toString uses it to look up the symbolic name, while
     * getId asks the platform object instead.
     */
    public final int actionId;
    /**
     * Typed as Object but always holds an AccessibilityNodeInfo.AccessibilityAction, because the
     * constructor substitutes one when given null; getId and toString cast it without a check.
     */
    public final Object platformAction;

    static {
        // Ids from 1 up to 2097152 are single-bit values (2^0 to 2^21), passed with no platform
        // object, so the constructor builds one from the id.
        FOCUS = new AccessibilityActionCompat(null, 1, null);
        CLEAR_FOCUS = new AccessibilityActionCompat(null, 2, null);
        new AccessibilityActionCompat(null, 4, null);
        new AccessibilityActionCompat(null, 8, null);
        new AccessibilityActionCompat(null, 16, null);
        new AccessibilityActionCompat(null, 32, null);
        new AccessibilityActionCompat(null, 64, null);
        new AccessibilityActionCompat(null, 128, null);
        new AccessibilityActionCompat(null, 256, AccessibilityViewCommand.MoveAtGranularityArguments.class);
        new AccessibilityActionCompat(null, 512, AccessibilityViewCommand.MoveAtGranularityArguments.class);
        new AccessibilityActionCompat(null, 1024, AccessibilityViewCommand.MoveHtmlArguments.class);
        new AccessibilityActionCompat(null, 2048, AccessibilityViewCommand.MoveHtmlArguments.class);
        SCROLL_FORWARD = new AccessibilityActionCompat(null, 4096, null);
        SCROLL_BACKWARD = new AccessibilityActionCompat(null, 8192, null);
        new AccessibilityActionCompat(null, 16384, null);
        new AccessibilityActionCompat(null, 32768, null);
        new AccessibilityActionCompat(null, 65536, null);
        new AccessibilityActionCompat(null, 131072, AccessibilityViewCommand.SetSelectionArguments.class);
        new AccessibilityActionCompat(null, 262144, null);
        new AccessibilityActionCompat(null, 524288, null);
        new AccessibilityActionCompat(null, 1048576, null);
        new AccessibilityActionCompat(null, 2097152, AccessibilityViewCommand.SetTextArguments.class);
        // Read once; every later entry compares it with its own threshold to choose between the
        // platform constant and null.
        int sdk = Build.VERSION.SDK_INT;
        // From here on the ids come from android.R.id resources rather than bit values. Below the
        // threshold the constant is never read, and the constructor builds the action from the
        // resource id. Example: on sdk 22, SHOW_ON_SCREEN becomes new
        // AccessibilityAction(android.R.id.accessibilityActionShowOnScreen, null).
        new AccessibilityActionCompat(sdk >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN : null, android.R.id.accessibilityActionShowOnScreen, null);
        new AccessibilityActionCompat(sdk >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION : null, android.R.id.accessibilityActionScrollToPosition, AccessibilityViewCommand.ScrollToPositionArguments.class);
        SCROLL_UP = new AccessibilityActionCompat(sdk >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP : null, android.R.id.accessibilityActionScrollUp, null);
        SCROLL_LEFT = new AccessibilityActionCompat(sdk >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT : null, android.R.id.accessibilityActionScrollLeft, null);
        SCROLL_DOWN = new AccessibilityActionCompat(sdk >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN : null, android.R.id.accessibilityActionScrollDown, null);
        SCROLL_RIGHT = new AccessibilityActionCompat(sdk >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT : null, android.R.id.accessibilityActionScrollRight, null);
        // The page actions need sdk 29, so on sdk 23 to 28 these four still fall back to id-built
        // actions while the scroll directions above use platform constants.
        new AccessibilityActionCompat(sdk >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat(sdk >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat(sdk >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat(sdk >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat(sdk >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK : null, android.R.id.accessibilityActionContextClick, null);
        // Thresholds differ per action (24, 26, 28, 30, 32, 33, 34), and each one gates exactly
        // the constant it reads.
        new AccessibilityActionCompat(sdk >= 24 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS : null, android.R.id.accessibilityActionSetProgress, AccessibilityViewCommand.SetProgressArguments.class);
        new AccessibilityActionCompat(sdk >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, AccessibilityViewCommand.MoveWindowArguments.class);
        new AccessibilityActionCompat(sdk >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityActionCompat(sdk >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null);
        new AccessibilityActionCompat(sdk >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null);
        new AccessibilityActionCompat(sdk >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null);
        new AccessibilityActionCompat(sdk >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null);
        new AccessibilityActionCompat(sdk >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null);
        new AccessibilityActionCompat(sdk >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null);
        new AccessibilityActionCompat(sdk >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null);
        // The ternary reads the API 34 constant only when sdk >= 34; otherwise the action is built from
        // the id.
        new AccessibilityActionCompat(sdk >= 34 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION : null, android.R.id.accessibilityActionScrollInDirection, null);
    }

    /**
     * The id is stored as given even when obj is supplied, so actionId comes from the caller and
     * does not come from the platform object.
     */
    public AccessibilityActionCompat(Object obj, int id, Class argumentClass) {
        this.actionId = id;
        // Without a platform action, build one from the id
        this.platformAction = obj != null ? obj : new AccessibilityNodeInfo.AccessibilityAction(id, null);
    }

    /**
     * Reads the id from the platform object rather than from actionId; the cast holds because the
     * constructor never leaves platformAction null or of another type.
     */
    public final int getId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getId();
    }

    @Override
    public final boolean equals(Object obj) {
        // Two wrappers are equal when their platform actions are equal, so actionId is not
        // compared; the null branches count two null platform objects as equal.
        if (obj != null && (obj instanceof AccessibilityActionCompat)) {
            Object obj2 = this.platformAction;
            Object obj3 = ((AccessibilityActionCompat) obj).platformAction;
            if (obj2 != null) {
                if (!obj2.equals(obj3)) {
                    return false;
                }
            } else if (obj3 != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same object that equals compares, so equal wrappers get equal hashes; a null
        // platform object would hash to 0.
        Object obj = this.platformAction;
        if (obj != null) {
            return obj.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        // The prefix written here is the same text stripped from the compat string below, so FOCUS
        // prints as "AccessibilityActionCompat: ACTION_FOCUS".
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        // Ids that actionName reports as ACTION_UNKNOWN fall back to the platform action's label
        // when it has one.
        // The symbolic name (ACTION_FOCUS, ...) as the core compat action prints it for this id.
        String name = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(this.actionId, null).toString().substring("AccessibilityActionCompat: ".length());
        Object obj = this.platformAction;
        if (name.equals("ACTION_UNKNOWN") && ((AccessibilityNodeInfo.AccessibilityAction) obj).getLabel() != null) {
            name = ((AccessibilityNodeInfo.AccessibilityAction) obj).getLabel().toString();
        }
        sb.append(name);
        return sb.toString();
    }
}
