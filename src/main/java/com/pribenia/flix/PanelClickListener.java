/*
 * Handles clicks for two screens, choosing behaviour by a mode fixed in the constructor. Mode 0
 * selects a category in the TV player's list, redraws the old and new rows, then opens a dialog,
 * asks for a PIN, or resets the channel list. Mode 1 removes a cover panel from the catalog screen
 * and starts fetching and playing the chosen game in the background.
 */
package com.pribenia.flix;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.core.GameItem;
import app.core.CategoryAdapter;
import kotlin.collections.CollectionsKt;

public final class PanelClickListener implements View.OnClickListener {
    public final Activity activity;
    /**
     * Holds the CategoryAdapter in mode 0 and the cover FrameLayout in mode 1; onClick casts it
     * back according to mode.
     */
    public final Object payload;
    public final int position;
    public final int mode;

    public PanelClickListener(PlayerActivityTv activity, int position, CategoryAdapter adapter) {
        this.mode = 0;
        this.activity = activity;
        this.position = position;
        this.payload = adapter;
    }

    public PanelClickListener(RetroRomCatalogActivity activity, FrameLayout coverPanel, int index) {
        this.mode = 1;
        this.activity = activity;
        this.payload = coverPanel;
        this.position = index;
    }

    @Override
    public final void onClick(View view) {
        int index = position;
        Object panel = payload;
        Activity activity = this.activity;
        
        switch (mode) {
            case 0:
                PlayerActivityTv ctx = (PlayerActivityTv) activity;
                PlayerActivityTv.scheduleHide(ctx);
                // An index of -1 or one past the adapter's items does nothing more, though the
                // hide timer has already been scheduled.
                if (index != -1) {
                    CategoryAdapter adapter = (CategoryAdapter) panel;
                    if (index < adapter.items.size()) {
                        int old = adapter.selectedPosition;
                        ctx.scrollTarget = index;
                        adapter.selectedPosition = index;
                        // The old row is redrawn only when it was a real selection, so a negative
                        // previous position never reaches the adapter.
                        if (old >= 0) adapter.notifyItemChanged(old);
                        adapter.notifyItemChanged(index);
                        String category = (String) CollectionsKt.getOrNull(ctx.categories, index);
                        // An index past categories yields null, which is replaced with an empty
                        // name.
                        if (category == null) category = "";
                        
                        if (category.equals(ctx.adultCategoryName)) {
                            ctx.showLayoutDialog();
                        } else if (ctx.isAdultChannel(category)
                                && ctx.getSharedPreferences("player", 0).getBoolean("adult_block_enabled", true)) {
                            // The PIN is requested only while adult_block_enabled is true, which
                            // is also the default when the preference was never set.
                            ctx.requestAdultPin(category, new PanelCatSelectAction(ctx));
                        } else {
                            ctx.resetChannelList();
                            ctx.navigationState = 1;
                            ctx.updateQualityViews();
                        }
                    }
                }
                break;
            
            // Any mode other than 0 lands here.
            default:
                RetroRomCatalogActivity romCtx = (RetroRomCatalogActivity) activity;
                FrameLayout coverPanel = (FrameLayout) panel;
                
                try {
                    // Removal failures are ignored so that the selection still proceeds.
                    romCtx.root.removeView(coverPanel);
                } catch (Exception e) { /* ignore */ }
                
                GameItem item = (GameItem) CollectionsKt.getOrNull(romCtx.games, index);
                if (item != null) {
                    romCtx.selectedIndex = index;
                    romCtx.updateDetailPanel();
                    romCtx.lastDetailSlug = item.slug;
                    romCtx.showDetailProgress(0, "Buscando link de download");
                    // Download and play run through runInBackground instead of on the click
                    // thread, after progress has been reset to 0.
                    romCtx.runInBackground(() -> {
                        RetroRomCatalogActivity.startDownloadAndPlay(romCtx, item);
                        return kotlin.Unit.INSTANCE;
                    });
                }
                break;
        }
    }
}
