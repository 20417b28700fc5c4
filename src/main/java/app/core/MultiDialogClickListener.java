/*
 * One dialog click handler for three dialogs, chosen by mode, with its arguments held as untyped
 * fields that are cast per mode. Mode 0 checks a typed PIN for the adult section; on a match it
 * records the unlock in preferences and runs a callback. Mode 1 saves a set of blocked categories.
 * Any other mode switches the TV player to the chosen quality variant of a channel, saves that
 * choice, moves the shared player to it and refreshes the screen.
 */
package app.core;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.pribenia.flix.ConfigActivity;
import com.pribenia.flix.PlayerActivityTv;
import com.pribenia.flix.Premium4UnifiedActivity;
import com.pribenia.flix.SharedPlayerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MultiDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the PIN check, 1 the blocked-category save, and every
     * other value the quality switch.
     */
    public final int mode;
    public final Object target;
    public final Object secondary;
    public final Object tertiary;
    public final Object extra;

    /**
     * The four objects mean different things per mode. Mode 0 takes (EditText, expected PIN,
     * ConfigActivity, callback). Mode 1 takes (SharedPreferences, key, category set,
     * Premium4UnifiedActivity). Other modes take (variant list, PlayerActivityTv, current channel,
     * quality label list).
     */
    public MultiDialogClickListener(Object target, Object secondary, Object tertiary, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0: {
                // PIN check for the adult section
                int i2 = ConfigActivity.defaultInt;
                Editable text = ((EditText) target).getText();
                String str = "";
                // The entry is trimmed, so surrounding spaces do not break a match; null text is
                // compared as "".
                String obj2 = text == null ? str : kotlin.text.StringsKt.trim(text.toString()).toString();
                String str2 = (String) secondary;
                boolean equals = obj2.equals(str2);
                ConfigActivity configActivity = (ConfigActivity) tertiary;
                if (equals) {
                    configActivity.adultUnlocked = true;
                    SharedPreferences sharedPreferences = configActivity.prefs;
                    // If prefs is unset, the uninitialized-property error is thrown here after
                    // adultUnlocked is already true, and the following throw null is never
                    // reached.
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // Both the unlocked flag and the PIN used are written with apply, which saves
                    // asynchronously, and only then does the callback run.
                    sharedPreferences.edit().putBoolean("adult_session_unlocked", true).putString("adult_last_pin_used", str2).apply();
                    Function0<Object> callback = (Function0<Object>) extra;
                    callback.invoke();
                } else {
                    Toast.makeText(configActivity, "PIN incorreto", 0).show();
                }
                return;
            }
            case 1:
                // Stores the blocked categories for the given key
                ((SharedPreferences) target).edit().putStringSet(StringUtils.joinAll(new StringBuilder("blocked_"), (String) secondary, "_cats"), (Set) tertiary).apply();
                Toast.makeText((Premium4UnifiedActivity) extra, "Bloqueios salvos", 0).show();
                return;
            default: {
                // Switches playback to the selected quality variant of the channel
                int i3 = PlayerActivityTv.defaultSeq;
                // The clicked position indexes the variant list; a position out of range yields
                // null, and then the dialog only closes.
                Channel channel = (Channel) kotlin.collections.CollectionsKt.getOrNull((ArrayList) target, i);
                if (channel != null) {
                    PlayerActivityTv playerActivityTv = (PlayerActivityTv) secondary;
                    // The quality comes from the variant's name. If that is blank, the label at
                    // the same position in the extra list is used, and if that is missing or
                    // blank, "HD" is used.
                    String normalizeQuality = PlayerActivityTv.normalizeQuality(PlayerActivityTv.qualityOf(channel.name));
                    if (kotlin.text.StringsKt.isBlank(normalizeQuality)) {
                        String str3 = (String) kotlin.collections.CollectionsKt.getOrNull((ArrayList) extra, i);
                        if (str3 == null) {
                            str3 = "";
                        }
                        normalizeQuality = kotlin.text.StringsKt.isBlank(str3) ? "HD" : str3;
                    }
                    // The choice is stored in "player_channel_quality" under the key of the
                    // current channel rather than the variant, normalized again and set to "HD" if
                    // it comes out blank.
                    SharedPreferences.Editor editor = playerActivityTv.getSharedPreferences("player_channel_quality", 0).edit();
                    Channel previous = (Channel) tertiary;
                    String overrideKey = PlayerActivityTv.qualityOverrideKey(previous);
                    String storedQuality = PlayerActivityTv.normalizeQuality(normalizeQuality);
                    editor.putString(overrideKey, !kotlin.text.StringsKt.isBlank(storedQuality) ? storedQuality : "HD").apply();
                    String str4 = previous.name;
                    // The variant takes the current channel's normalized name, or its raw name
                    // when normalizing gives a blank, so the switch keeps the channel's name;
                    // every other field comes from the variant.
                    String normalizeChannelName = PlayerActivityTv.normalizeChannelName(str4);
                    String str5 = !kotlin.text.StringsKt.isBlank(normalizeChannelName) ? normalizeChannelName : str4;
                    Channel copy$default = channel.copy(str5, channel.logo, channel.url, channel.epg, channel.category, channel.streamId, channel.epgChannelId, channel.categoryId);
                    String str6 = copy$default.epg;
                    int i4 = copy$default.streamId;
                    String str7 = copy$default.url;
                    String str8 = copy$default.name;
                    String str9 = copy$default.logo;
                    String str10 = copy$default.category;
                    String str11 = copy$default.epgChannelId;
                    String str12 = copy$default.categoryId;
                    // A playlist entry with the same fields, played directly when the variant is
                    // not already in the shared playlist.
                    ChannelEntry channelEntry = new ChannelEntry(str7, str8, str9, str10, str6, i4, str11, str12);
                    // Any exception during the switch is caught and reported with a toast; the
                    // dialog is dismissed in either case.
                    try {
                        playerActivityTv.showStatsPanel("switch");
                        playerActivityTv.hideOverlay();
                        // currentChannelName is set to the trimmed URL, not to the display name.
                        playerActivityTv.currentChannelName = kotlin.text.StringsKt.trim(str7).toString();
                        playerActivityTv.saveCurrentChannel(copy$default);
                        // Searches a copy of the shared playlist for the first entry whose trimmed
                        // URL equals the variant's; i5 ends as that index, or -1 when there is no
                        // match.
                        Iterator it = kotlin.collections.CollectionsKt.toList((Iterable) SharedPlayerManager.playlist).iterator();
                        int i5 = 0;
                        while (true) {
                            if (it.hasNext()) {
                                if (Intrinsics.areEqual(kotlin.text.StringsKt.trim(((ChannelEntry) it.next()).url).toString(), kotlin.text.StringsKt.trim(str7).toString())) {
                                    break;
                                }
                                i5++;
                            } else {
                                i5 = -1;
                                break;
                            }
                        }
                        // A found entry is selected by its index. Otherwise the entry is played
                        // with index -1, and the shared current index, raised to 0 if negative, is
                        // taken instead. Either index is stored in errorCount.
                        if (i5 >= 0) {
                            Object lock = SharedPlayerManager.playerLock;
                            SharedPlayerManager.selectChannel(playerActivityTv, i5);
                            playerActivityTv.errorCount = i5;
                        } else {
                            Object lock = SharedPlayerManager.playerLock;
                            SharedPlayerManager.playChannel(playerActivityTv, channelEntry, -1);
                            int i6 = SharedPlayerManager.currentIndex;
                            if (i6 < 0) {
                                i6 = 0;
                            }
                            playerActivityTv.errorCount = i6;
                        }
                        Object lock = SharedPlayerManager.playerLock;
                        PlayerView playerView = playerActivityTv.playerView;
                        if (playerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("playerView");
                            throw null;
                        }
                        // Reattaches the activity's player view to the shared player after the
                        // change.
                        SharedPlayerManager.attachPlayerView(playerActivityTv, playerView, true);
                        // Starting playback is best effort; a failure here is swallowed, so the
                        // adapter and overlay refresh below still runs.
                        try {
                            Player orCreatePlayer = SharedPlayerManager.getOrCreatePlayer(playerActivityTv);
                            orCreatePlayer.setPlayWhenReady(true);
                            orCreatePlayer.play();
                        } catch (Exception unused) {
                        }
                        // notifyDataSetChanged runs only when the second channel adapter exists;
                        // the steps after it run regardless.
                        androidx.recyclerview.widget.RecyclerView.Adapter cVar = playerActivityTv.channelAdapter2;
                        if (cVar != null) {
                            cVar.notifyDataSetChanged();
                        }
                        playerActivityTv.refreshAdapters();
                        playerActivityTv.updateChannelInfo();
                        playerActivityTv.updateOverlayEpg();
                        playerActivityTv.reportStreamStats();
                        View view = playerActivityTv.rootLayout;
                        if (view != null) {
                            // After 450 ms, a TaskRunner2 task runs on the root view with the
                            // previous channel and the new one; an unset root throws, which the
                            // catch turns into the toast.
                            view.postDelayed(new TaskRunner2(playerActivityTv, previous, copy$default, 23), 450L);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("root");
                            throw null;
                        }
                    } catch (Exception unused2) {
                        Toast.makeText(playerActivityTv, "Não foi possível trocar a qualidade", 0).show();
                    }
                }
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
