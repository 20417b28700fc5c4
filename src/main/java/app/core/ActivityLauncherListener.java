/*
 * Click listener whose kind picks one of four activity classes. Each click only reads that class's
 * static zeroValue field into a local and returns, with no view change or navigation in this code.
 * Kind 0 reads LiveActivity, 1 NativeGameActivity, 2 PlayerActivity, and any other value
 * RetroRomCatalogActivity.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.NativeGameActivity;
import com.pribenia.flix.PlayerActivity;
import com.pribenia.flix.RetroRomCatalogActivity;

public final class ActivityLauncherListener implements View.OnClickListener {
    public final int kind;

    public ActivityLauncherListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int liveValue = LiveActivity.zeroValue;
                return;
            case 1:
                int gameValue = NativeGameActivity.zeroValue;
                return;
            case 2:
                int playerValue = PlayerActivity.zeroValue;
                return;
            default:
                int catalogValue = RetroRomCatalogActivity.zeroValue;
                return;
        }
    }
}
