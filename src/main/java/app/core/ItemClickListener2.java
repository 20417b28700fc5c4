/*
 * Click handler bound to one catalog position: on click it passes the stored position to the
 * activity's onGameClicked. The mode field picks a switch branch, but all three branches, the
 * default included, make that same call, so the outcome does not depend on mode.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.RetroRomCatalogActivity;

public final class ItemClickListener2 implements View.OnClickListener {
    public final int mode;
    public final RetroRomCatalogActivity activity;
    public final int position;

    /**
     * Argument order differs from field order: the second argument is the position and the third
     * is the mode.
     */
    public ItemClickListener2(RetroRomCatalogActivity retroRomCatalogActivity, int i, int i2) {
        this.mode = i2;
        this.activity = retroRomCatalogActivity;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.position;
        RetroRomCatalogActivity retroRomCatalogActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int initialIndex = RetroRomCatalogActivity.initialIndex;
                retroRomCatalogActivity.onGameClicked(i);
                break;
            }
            case 1: {
                int initialIndex = RetroRomCatalogActivity.initialIndex;
                retroRomCatalogActivity.onGameClicked(i);
                break;
            }
            default: {
                int initialIndex = RetroRomCatalogActivity.initialIndex;
                retroRomCatalogActivity.onGameClicked(i);
                break;
            }
        }
    }
}
