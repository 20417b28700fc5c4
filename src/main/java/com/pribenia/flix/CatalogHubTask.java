/*
 * Binds one section's catalog hub cards and then fetches the preview rows behind them. A mode 0
 * task runs on the UI thread. It fills each card according to its slot index and the entry at that
 * index. If the hub still shows the same section afterwards, it queues a mode 1 copy of itself on
 * the activity's ioExecutor. The mode 1 task loads rows for slots 0 to 3 and posts them back
 * through mainHandler in a BackgroundTask. Mode 0 checks hubActive and currentSection before
 * binding and again before queueing, so a section switch ends the chain.
 */
package com.pribenia.flix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.EmptyList;

import app.core.HomeItem;
import app.core.HubCardViews;
import app.core.ListUtils;
import kotlin.collections.CollectionsKt;

/**
 * Mode 0 binds the catalog hub cards on the UI thread, mode 1 loads the hub rows in the background.
 */
public final class CatalogHubTask implements Runnable {
    /**
     * Picks the branch in run(). It is fixed by which constructor built the task.
     */
    public final int mode;
    public final Premium4UnifiedActivity activity;
    public final Premium4UnifiedActivity.Section section;
    /**
     * Card views in slot order for mode 0. Mode 1 passes them unchanged to the BackgroundTask.
     */
    public final ArrayList items;
    /**
     * HomeItem entries indexed by slot. A list shorter than the cards is accepted, because lookups
     * use getOrNull and return null past the end.
     */
    public final List entries;

    /**
     * Mode 0 constructor. It differs from the mode 1 constructor only in the order of the two list
     * parameters, so Java picks the mode from the static argument types. An (ArrayList, List) call
     * lands here and a (List, ArrayList) call lands below. A call with two ArrayList arguments is
     * ambiguous and does not compile.
     */
    public CatalogHubTask(Premium4UnifiedActivity activity, Premium4UnifiedActivity.Section section, ArrayList items, List entries) {
        this.mode = 0;
        this.activity = activity;
        this.section = section;
        this.items = items;
        this.entries = entries;
    }

    @Override
    public final void run() {
        int i2 = 0;
        List entries = this.entries;
        switch (this.mode) {
            case 0:
                Premium4UnifiedActivity premium4UnifiedActivity = this.activity;
                // Skips all binding when the hub is hidden or another section was selected after
                // this task was posted.
                if (premium4UnifiedActivity.hubActive) {
                    Premium4UnifiedActivity.Section current = premium4UnifiedActivity.currentSection;
                    Premium4UnifiedActivity.Section section = this.section;
                    if (current == section) {
                        ArrayList arrayList = this.items;
                        for (Object obj : arrayList) {
                            int i3 = i2 + 1;
                            // i2 only turns negative if the counter wraps past Integer.MAX_VALUE.
                            // In that case this throws rather than binding a card at a negative
                            // slot.
                            if (i2 < 0) {
                                ListUtils.throwIndexOverflow();
                                throw null;
                            }
                            HubCardViews card = (HubCardViews) obj;
                            HomeItem homeItem = (HomeItem) CollectionsKt.getOrNull(entries, i2);
                            if (i2 == 4) {
                                // The last slot always opens the category list
                                premium4UnifiedActivity.bindHubCard(card, null, "Todos", "Abrir categorias", section, i2);
                                premium4UnifiedActivity.bindCardAction(card, () -> premium4UnifiedActivity.openCategory(premium4UnifiedActivity.allCategoriesKey));
                            } else if (homeItem != null) {
                                premium4UnifiedActivity.bindHubCard(card, homeItem, Premium4UnifiedActivity.hubSlotTitle(section, i2), homeItem.title, section, i2);
                                if (i2 == 3) {
                                    premium4UnifiedActivity.bindCardAction(card, () -> premium4UnifiedActivity.openTab("home"));
                                } else {
                                    premium4UnifiedActivity.bindCardAction(card, () -> premium4UnifiedActivity.openHomeItem(homeItem));
                                }
                            } else if (i2 == 3) {
                                premium4UnifiedActivity.bindHubCard(card, null, Premium4UnifiedActivity.hubSlotTitle(section, i2), "Nenhum conte\u00fado salvo", section, i2);
                                premium4UnifiedActivity.bindCardAction(card, () -> premium4UnifiedActivity.openTab("home"));
                            } else {
                                premium4UnifiedActivity.bindPlaceholderCard(card, section, i2);
                            }
                            i2 = i3;
                        }
                        premium4UnifiedActivity.onHubCardsBound();
                        // Checked again after onHubCardsBound, so no background load starts if the
                        // hub was left or the section switched by this point.
                        if (premium4UnifiedActivity.hubActive && premium4UnifiedActivity.currentSection == section) {
                            // The arguments are (List, ArrayList), which selects the mode 1
                            // constructor.
                            CatalogHubTask catalogHubTask = new CatalogHubTask(premium4UnifiedActivity, section, entries, arrayList);
                            premium4UnifiedActivity.ioExecutor.execute(catalogHubTask);
                        }
                    }
                }
                return;
            default:
                // Maps a slot index to its preview row. A slot whose row was dropped has no key.
                HashMap result = new HashMap();
                Premium4UnifiedActivity premium4UnifiedActivity2;
                Premium4UnifiedActivity.Section section2;
                int i5 = 0;
                while (true) {
                    premium4UnifiedActivity2 = this.activity;
                    section2 = this.section;
                    // Only slots 0 to 3 load rows, because slot 4 is the category link.
                    if (i5 >= 4) {
                        break;
                    }
                    List s;
                    try {
                        // A missing entry passes null to loadHubRow.
                        s = premium4UnifiedActivity2.loadHubRow(section2, i5, (HomeItem) CollectionsKt.getOrNull(entries, i5));
                    } catch (Exception e) {
                        s = EmptyList.INSTANCE;
                    }
                    // Rows with fewer than two items are dropped and longer rows are cut to six.
                    // For example, a 1-item row is omitted and a 9-item row becomes its first 6.
                    if (s.size() >= 2) {
                        result.put(i5, CollectionsKt.take(s, 6));
                    }
                    i5++;
                }
                // Hands the map and the card list back to the main thread. This post is the only
                // way results leave this task.
                premium4UnifiedActivity2.mainHandler.post(new BackgroundTask(premium4UnifiedActivity2, section2, result, this.items, 1));
                return;
        }
    }

    public CatalogHubTask(Premium4UnifiedActivity activity, Premium4UnifiedActivity.Section section, List entries, ArrayList items) {
        this.mode = 1;
        this.activity = activity;
        this.section = section;
        this.entries = entries;
        this.items = items;
    }
}
