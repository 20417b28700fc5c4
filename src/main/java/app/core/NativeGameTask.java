/*
 * Runs one of two jobs for a NativeGameActivity that is tied to a core handle. The (handle,
 * activity) constructor sets action 0, which runs the activity's audio loop for that handle. The
 * (activity, handle) constructor sets action 1, which hides the status view. Only the order of the
 * arguments picks the action.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.NativeGameActivity;
import kotlin.jvm.internal.Intrinsics;

public final class NativeGameTask implements Runnable {
    public final int action;
    public final long handle;
    public final NativeGameActivity activity;

    public NativeGameTask(long j, NativeGameActivity nativeGameActivity) {
        this.action = 0;
        this.handle = j;
        this.activity = nativeGameActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        long j = this.handle;
        NativeGameActivity nativeGameActivity = this.activity;
        switch (i) {
            case 0:
                NativeGameActivity.audioLoop(j, nativeGameActivity);
                break;
            default:
                // Only hide the status view if it still belongs to the same core
                if (nativeGameActivity.coreHandle == j) {
                    View view = nativeGameActivity.statusView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                    // 8 is View.GONE, so the status view also gives up its layout space.
                    view.setVisibility(8);
                    break;
                }
                break;
        }
    }

    public NativeGameTask(NativeGameActivity nativeGameActivity, long j) {
        this.action = 1;
        this.activity = nativeGameActivity;
        this.handle = j;
    }
}
