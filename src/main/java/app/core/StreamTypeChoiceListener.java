/*
 * Single dialog click listener shared by several dialogs: kind chooses the action, and owner and
 * payload hold that action's objects, whose roles differ per kind and must match its casts. Kinds
 * 0 and 1 save the player stream type and the adult PIN from the settings screen, 2 handles the
 * adult-content menu, 3 a chosen Bluetooth device, 4 a netplay chat line, 5 the netplay nickname,
 * 6 opens the control center and 7 runs a ROM catalog search; any other kind does nothing.
 * Preference writes use apply, which saves in the background.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

import com.pribenia.flix.ConfigActivity;
import com.pribenia.flix.IptvHelpers;
import com.pribenia.flix.KidsContentActivity;
import com.pribenia.flix.NativeGameActivity;
import com.pribenia.flix.NetplayClient;
import com.pribenia.flix.NetplayRoomsActivity;
import com.pribenia.flix.Premium4UnifiedActivity;
import com.pribenia.flix.RetroRomCatalogActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class StreamTypeChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Untyped on purpose of the switch: kind 2 expects SharedPreferences as owner and the activity
     * as payload, while kind 7 expects the activity as owner and the edit text as payload.
     */
    public final Object owner;
    public final Object payload;

    /**
     * Fixes kind 1, the PIN dialog, with the PIN field as payload and the settings activity as
     * owner.
     */
    public StreamTypeChoiceListener(EditText editText, ConfigActivity configActivity) {
        this.kind = 1;
        this.payload = editText;
        this.owner = configActivity;
    }

    public StreamTypeChoiceListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.payload;
        Object obj2 = this.owner;
        switch (this.kind) {
            case 0:
                int i2 = ConfigActivity.defaultInt;
                ConfigActivity configActivity = (ConfigActivity) obj2;
                // Position 1 maps to ts, 2 to m3u8 and any other to auto, so the dialog's item
                // order must match.
                String str = i != 1 ? i != 2 ? "auto" : "m3u8" : "ts";
                SharedPreferences sharedPreferences = configActivity.prefs;
                // prefs is a lateinit property; reaching this before it is set throws.
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                sharedPreferences.edit().putString("player_stream_type", str).apply();
                configActivity.saveSettings();
                dialogInterface.dismiss();
                // The toast shows the chosen label up to its first double space, or the whole
                // label when it has none, so "TS  (fast)" shows TS.
                String str2 = ((String[]) obj)[i];
                Toast.makeText(configActivity, "Tipo de player: ".concat(kotlin.text.StringsKt.substringBefore(str2, "  ", str2)), 0).show();
                return;
            case 1:
                int i3 = ConfigActivity.defaultInt;
                ConfigActivity configActivity2 = (ConfigActivity) obj2;
                Editable pinText = ((EditText) obj).getText();
                String rawPin;
                String obj3;
                // A missing text at any step falls back to empty, which then fails the length
                // check.
                if (pinText == null || (rawPin = pinText.toString()) == null || (obj3 = kotlin.text.StringsKt.trim(rawPin).toString()) == null) {
                    obj3 = "";
                }
                // PINs shorter than four characters after trimming are refused; " 12 " trims to 12
                // and is rejected.
                if (obj3.length() < 4) {
                    Toast.makeText(configActivity2, "PIN inv\u00e1lido", 0).show();
                    return;
                }
                SharedPreferences sharedPreferences2 = configActivity2.prefs;
                if (sharedPreferences2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // A new PIN also clears the unlocked session, the last PIN used and the activity's
                // flag, so adult content must be unlocked again.
                sharedPreferences2.edit().putString("adult_pin", obj3).putBoolean("adult_session_unlocked", false)
                        .putString("adult_last_pin_used", "").apply();
                configActivity2.adultUnlocked = false;
                configActivity2.saveSettings();
                Toast.makeText(configActivity2, "PIN salvo", 0).show();
                return;
            case 2:
                SharedPreferences sharedPreferences3 = (SharedPreferences) obj2;
                Premium4UnifiedActivity premium4UnifiedActivity = (Premium4UnifiedActivity) obj;
                // Menu positions 0 to 4: toggle the adult block, change the password, then blocked
                // categories for live, movie and series; other positions do nothing.
                if (i == 0) {
                    // The block counts as on when never stored, so the first toggle turns it off;
                    // the toast reports the new state.
                    boolean z = sharedPreferences3.getBoolean("adult_block_enabled", true);
                    sharedPreferences3.edit().putBoolean("adult_block_enabled", !z).apply();
                    Toast.makeText(premium4UnifiedActivity, !z ? "Bloqueio adulto ativado" : "Bloqueio adulto desativado", 0).show();
                    return;
                } else if (i == 1) {
                    // Builds a single-line input for the new password, padded in dp through dpToPx
                    // so spacing scales with screen density.
                    EditText editText2 = new EditText(premium4UnifiedActivity);
                    editText2.setHint("Nova senha adulto");
                    editText2.setTextColor(-1);
                    editText2.setHintTextColor(-1711276033);
                    editText2.setInputType(18);
                    editText2.setMaxLines(1);
                    editText2.setPadding(IptvHelpers.dpToPx(premium4UnifiedActivity, 16), IptvHelpers.dpToPx(premium4UnifiedActivity, 12), IptvHelpers.dpToPx(premium4UnifiedActivity, 16), IptvHelpers.dpToPx(premium4UnifiedActivity, 12));
                    FrameLayout frameLayout = new FrameLayout(premium4UnifiedActivity);
                    frameLayout.setPadding(IptvHelpers.dpToPx(premium4UnifiedActivity, 20), IptvHelpers.dpToPx(premium4UnifiedActivity, 12), IptvHelpers.dpToPx(premium4UnifiedActivity, 20), 0);
                    frameLayout.addView(editText2);
                    AlertDialog.Builder builder = new AlertDialog.Builder(premium4UnifiedActivity).setTitle("Senha adulto");
                    // The shown current password falls back to 0000 when none is stored.
                    String currentPin = sharedPreferences3.getString("adult_pin", "0000");
                    // Saving is handled by DialogClickListener3, which gets the field, activity
                    // and preferences; Cancel has no listener and only closes the dialog.
                    builder.setMessage("Senha atual: ".concat(currentPin != null ? currentPin : "0000")).setView(frameLayout).setPositiveButton("Salvar", new DialogClickListener3(editText2, premium4UnifiedActivity, sharedPreferences3, 1)).setNegativeButton("Cancelar", null).show();
                    return;
                } else if (i == 2) {
                    IptvHelpers.showBlockedCategoriesDialog(sharedPreferences3, premium4UnifiedActivity, "live");
                    return;
                } else if (i == 3) {
                    IptvHelpers.showBlockedCategoriesDialog(sharedPreferences3, premium4UnifiedActivity, "movie");
                    return;
                } else if (i != 4) {
                    return;
                } else {
                    IptvHelpers.showBlockedCategoriesDialog(sharedPreferences3, premium4UnifiedActivity, "series");
                    return;
                }
            case 3:
                int i4 = KidsContentActivity.defaultIndex;
                // The adapter item at the clicked position is the device-name key; a null item
                // becomes empty and finds no device.
                String str3 = (String) ((ArrayAdapter) obj2).getItem(i);
                if (str3 == null) {
                    str3 = "";
                }
                KidsContentActivity kidsContentActivity = (KidsContentActivity) obj;
                BluetoothDevice bluetoothDevice = (BluetoothDevice) kidsContentActivity.devicesByName.get(str3);
                // A long toast asks the user to connect the device in the Bluetooth screen;
                // onDeviceChosen runs whether or not the name matched.
                if (bluetoothDevice != null) {
                    Toast.makeText(kidsContentActivity, "Conecte " + KidsContentActivity.deviceLabel(bluetoothDevice) + " na tela Bluetooth", 1).show();
                }
                kidsContentActivity.onDeviceChosen();
                return;
            case 4:
                int i5 = NativeGameActivity.zeroValue;
                Editable text = ((EditText) obj2).getText();
                String chatText = text != null ? text.toString() : null;
                String obj4 = kotlin.text.StringsKt.trim(chatText != null ? chatText : "").toString();
                // Text that is blank after trimming is dropped without feedback.
                if (kotlin.text.StringsKt.isBlank(obj4)) {
                    return;
                }
                NativeGameActivity nativeGameActivity = (NativeGameActivity) obj;
                NetplayClient netplayClient = nativeGameActivity.netplaySession;
                // Without a netplay session the message is still added to the local chat and
                // reported as sent.
                if (netplayClient != null) {
                    netplayClient.sendChat(obj4);
                }
                nativeGameActivity.addChatMessage("Voce: " + obj4);
                nativeGameActivity.refreshNetplayPanel();
                nativeGameActivity.showToast("Voce: " + obj4);
                nativeGameActivity.showStatus("Mensagem enviada");
                return;
            case 5:
                int i6 = NetplayRoomsActivity.zero;
                Editable text2 = ((EditText) obj2).getText();
                String nicknameText = text2 != null ? text2.toString() : null;
                String obj5 = kotlin.text.StringsKt.trim(nicknameText != null ? nicknameText : "").toString();
                // Runs of whitespace collapse to one space and the result is cut to 24 characters,
                // so "  Ana   Maria " becomes "Ana Maria"; a blank result falls back to
                // ensureNickname.
                String M = kotlin.text.StringsKt.take(new Regex("\\s+").replace(obj5, " "), 24);
                boolean q = kotlin.text.StringsKt.isBlank(M);
                NetplayRoomsActivity netplayRoomsActivity = (NetplayRoomsActivity) obj;
                if (q) {
                    M = netplayRoomsActivity.ensureNickname();
                }
                netplayRoomsActivity.nickname = M;
                // nickname_prompted is stored as true whichever nickname ends up chosen.
                netplayRoomsActivity.getPrefs().edit().putString("nickname", netplayRoomsActivity.nickname).putBoolean("nickname_prompted", true).apply();
                TextView textView = netplayRoomsActivity.nicknameView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nicknameView");
                    throw null;
                }
                textView.setText("Nickname: " + netplayRoomsActivity.nickname);
                // Runs only after the preference and the label are updated, so the next step sees
                // the final nickname.
                netplayRoomsActivity.proceedAfterNicknamePrompt();
                return;
            case 6:
                IptvHelpers iptvHelpers = IptvHelpers.INSTANCE;
                List profiles = RetroInputSettings.profiles;
                Activity activity = (Activity) obj2;
                // The control center gets the activity's active input profile and the payload
                // callback.
                iptvHelpers.showControlCentral(activity, RetroInputSettings.getActiveProfile(activity), (kotlin.jvm.functions.Function0) obj);
                return;
            case 7:
                RetroRomCatalogActivity retroRomCatalogActivity = (RetroRomCatalogActivity) obj2;
                DispatchRunnable dispatchRunnable = retroRomCatalogActivity.dataSource;
                // Cancels any search still queued on the main handler so it cannot run after this
                // one.
                if (dispatchRunnable != null) {
                    retroRomCatalogActivity.mainHandler.removeCallbacks(dispatchRunnable);
                }
                Editable text3 = ((EditText) obj).getText();
                String obj6 = null;
                if (text3 != null) {
                    String queryText = text3.toString();
                    if (queryText != null) {
                        obj6 = kotlin.text.StringsKt.trim(queryText).toString();
                    }
                }
                if (obj6 == null) {
                    obj6 = "";
                }
                retroRomCatalogActivity.searchQuery = obj6;
                // Selection restarts at the first item, since the old position belongs to the
                // previous results.
                retroRomCatalogActivity.selectedIndex = 0;
                retroRomCatalogActivity.loadGames(1, true);
                return;
            default:
                // Every other kind is media3's track selection dialog button; the builder's callback is
                // private, so the dialog the builder shows hands the selection on itself.
                return;
        }
    }
}
