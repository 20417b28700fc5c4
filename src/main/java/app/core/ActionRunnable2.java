/*
 * Runs one of several small jobs on a NativeGameActivity, chosen by an integer action, and is
 * usually posted to a thread or handler as a Runnable. Most actions hide the status or tutorial
 * view. Action 2 turns a held input 6 into opening the config menu. Action 3 saves the emulator
 * core's state to the activity's state file and posts a status message. Action 6 shows the top HUD
 * and moves focus into it. Each branch reads the activity's view fields directly, and a null field
 * is reported as an uninitialized property.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;

import com.pribenia.flix.NativeGameActivity;
import com.pribenia.flix.NativeRetroCore;
import com.pribenia.flix.StatusPost;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class ActionRunnable2 implements Runnable {
    /**
     * Selects the branch in run(): 0, 1, 5, 7, 9, 10 and any value not listed hide the status
     * view, and 4 and 8 hide the tutorial view.
     */
    public final int action;
    public final NativeGameActivity activity;

    public ActionRunnable2(NativeGameActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        NativeGameActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                View statusView = activity.statusView;
                // A null view field raises UninitializedPropertyAccessException naming the
                // property. In the hiding branches nothing catches it, so it leaves run().
                if (statusView == null) Intrinsics.throwUninitializedPropertyAccessException("status");
                statusView.setVisibility(8);
                return;
            }
            case 1: {
                View statusView = activity.statusView;
                if (statusView == null) Intrinsics.throwUninitializedPropertyAccessException("status");
                statusView.setVisibility(8);
                return;
            }
            case 2: {
                boolean[] states = activity.buttonStates;
                Intrinsics.checkNotNullParameter(states, "<this>");
                // Index 6 is read only when the array has more than six entries. A shorter array
                // yields null, which never equals TRUE, so the action does nothing.
                if (Intrinsics.areEqual(6 <= states.length - 1 ? Boolean.valueOf(states[6]) : null, Boolean.TRUE)) {
                    // Input 6 is reset first and the config menu is opened afterwards. When the
                    // flag is not set, the action returns without doing either.
                    activity.setInput(6, false);
                    activity.showConfigMenu();
                    return;
                }
                return;
            }
            case 3: {
                int zeroValue = NativeGameActivity.zeroValue;
                String msg;
                try {
                    long coreHandle = activity.coreHandle;
                    NativeRetroCore retroCore = NativeRetroCore.INSTANCE;
                    byte[] bundle = retroCore.nativeSerialize(coreHandle);
                    // A null or empty serialized buffer means the core gave no state, so no file
                    // is written and a different message is chosen.
                    if (bundle != null && bundle.length != 0) {
                        File state = activity.stateFile();
                        File parentFile = state.getParentFile();
                        // The result of mkdirs is ignored. If the directory still does not exist,
                        // writeBytes throws and the catch below turns that into the failure
                        // message.
                        if (parentFile != null) parentFile.mkdirs();
                        kotlin.io.FilesKt.writeBytes(state, bundle);
                        msg = "State salvo";
                    } else {
                        msg = "Core sem save state";
                    }
                } catch (Throwable th) {
                    String message = th.getMessage();
                    msg = "Falha ao salvar state: ".concat(message == null ? "erro" : message);
                }
                // The message is posted through the activity's handler in each of the three
                // outcomes: saved, no state, or failure.
                activity.handler.post(new StatusPost(activity, msg, 3));
                return;
            }
            case 4: {
                View tutorialView = activity.tutorialView;
                if (tutorialView == null) Intrinsics.throwUninitializedPropertyAccessException("tutorial");
                tutorialView.setVisibility(8);
                return;
            }
            case 5: {
                View statusView = activity.statusView;
                if (statusView == null) Intrinsics.throwUninitializedPropertyAccessException("status");
                statusView.setVisibility(8);
                return;
            }
            case 6: {
                int zeroValue = NativeGameActivity.zeroValue;
                // Unlike the other branches, any Exception here is swallowed and the action ends
                // quietly. This includes the uninitialized-topHud exception thrown inside the try.
                try {
                    LinearLayout topHud = activity.topHud;
                    if (topHud == null) Intrinsics.throwUninitializedPropertyAccessException("topHud");
                    topHud.setVisibility(0);
                    LinearLayout hud = activity.topHud;
                    if (hud == null) Intrinsics.throwUninitializedPropertyAccessException("topHud");
                    // Focus goes to the view that findFocusable returns inside the HUD. When it
                    // returns null, the HUD is shown but focus stays where it was.
                    View findFocusable = activity.findFocusable(hud);
                    if (findFocusable != null) findFocusable.requestFocus();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 7: {
                View statusView = activity.statusView;
                if (statusView == null) Intrinsics.throwUninitializedPropertyAccessException("status");
                statusView.setVisibility(8);
                return;
            }
            case 8: {
                View tutorialView = activity.tutorialView;
                if (tutorialView == null) Intrinsics.throwUninitializedPropertyAccessException("tutorial");
                tutorialView.setVisibility(8);
                return;
            }
            case 9: {
                View statusView = activity.statusView;
                if (statusView == null) Intrinsics.throwUninitializedPropertyAccessException("status");
                statusView.setVisibility(8);
                return;
            }
            case 10: {
                View statusView = activity.statusView;
                if (statusView == null) Intrinsics.throwUninitializedPropertyAccessException("status");
                statusView.setVisibility(8);
                return;
            }
            default: {
                View statusView = activity.statusView;
                if (statusView == null) Intrinsics.throwUninitializedPropertyAccessException("status");
                statusView.setVisibility(8);
                return;
            }
        }
    }
}
