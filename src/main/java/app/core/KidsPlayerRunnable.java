/*
 * Runnable bound to a KidsLivePlayerActivity, with the action picked by an integer id. Id 0 hides
 * the title: it sets titleVisible to false and hides txtTitle. If txtTitle was never set, it
 * throws the Kotlin uninitialized-property exception. Any other id replays the activity's current
 * url through playUrl.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.KidsLivePlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class KidsPlayerRunnable implements Runnable {
    public final int $id;
    public final KidsLivePlayerActivity target;

    public KidsPlayerRunnable(KidsLivePlayerActivity kidsLivePlayerActivity, int i) {
        this.$id = i;
        this.target = kidsLivePlayerActivity;
    }

    private final void run$lambda$0() {
        KidsLivePlayerActivity kidsLivePlayerActivity = this.target;
        kidsLivePlayerActivity.titleVisible = false;
        View view = kidsLivePlayerActivity.txtTitle;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtTitle");
            throw null;
        }
        // 8 is View.GONE, so the title also stops taking layout space.
        view.setVisibility(8);
    }

    private final void run$lambda$1() {
        KidsLivePlayerActivity kidsLivePlayerActivity = this.target;
        kidsLivePlayerActivity.playUrl(kidsLivePlayerActivity.url);
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$id) {
            case 0:
                run$lambda$0();
                return;
            default:
                run$lambda$1();
                return;
        }
    }
}
