/*
 * Shows an access-expiry notice for a Premium4UnifiedActivity from server JSON once the runnable
 * is run. An expired account gets the blocked screen through AccessManager; otherwise a
 * NoticeDialogs dialog shows the title, the message and a days-left line.
 */
package com.pribenia.flix;

import org.json.JSONObject;

import app.core.CacheBuster;
import app.core.DialogState;
import app.core.StringUtils;
import kotlin.text.StringsKt;

public final class ExpirationNoticeRunnable implements Runnable {
    public final Premium4UnifiedActivity activity;
    public final JSONObject json;
    public final boolean expired;
    public final long referenceTime;

    public ExpirationNoticeRunnable(Premium4UnifiedActivity activity, JSONObject json, boolean expired, long referenceTime) {
        this.activity = activity;
        this.json = json;
        this.expired = expired;
        this.referenceTime = referenceTime;
    }

    @Override
    public final void run() {
        // The runnable is queued, so the activity may have closed in the meantime, and no UI is
        // shown then.
        if(this.activity.isFinishing()) {
            return;
        }
        if(this.activity.isDestroyed()) {
            return;
        }

        JSONObject json = this.json;
        DialogState dialog;

        int dias = json.optInt("dias_restantes", -1);
        String titulo = this.expired ? "Conta vencida" : json.optString("titulo", "Seu acesso vence em breve");
        String mensagem = this.expired ? "Seu acesso venceu. Renove para continuar." : json.optString("mensagem", "Renove para continuar assistindo.");
        // The days-left line is empty when expired. A missing dias_restantes (-1) or 0 gives
        // "Vence hoje", 1 gives the singular form, and 5 gives "Vence em 5 dias".
        String suffix = this.expired ? "" : dias <= 0 ? "\n\nVence hoje" : dias == 1 ? "\n\nVence em 1 dia" : StringUtils.concatInt("\n\nVence em ", dias, " dias");
        // The QR URL stays empty unless mostrar_qrcode is true, and it falls back to the
        // qrcode.php URL when qrcode_url is absent.
        String qrUrl = json.optBoolean("mostrar_qrcode", false) ? json.optString("qrcode_url", BaseUrl.buildUrl("qrcode.php")) : "";

        if(this.expired) {
            String blockMessage = json.optString("block_message", mensagem);
            String blockTitle = json.optString("block_title", titulo);
            // A blank block_title or block_message falls back to the fixed expired title or
            // message.
            AccessManager.showBlockedScreen(this.activity, StringsKt.isBlank(blockMessage) ? mensagem : blockMessage, StringsKt.isBlank(blockTitle) ? titulo : blockTitle, "expired", json.optBoolean("mostrar_qrcode", true), qrUrl);
        }
        else {
            // Negative auto_close_seconds values are clamped to 0.
            dialog = new DialogState(titulo, StringUtils.concat(mensagem, suffix), null, qrUrl, Math.max(0, json.optInt("auto_close_seconds", 0)), new ClosedDayAction(this.activity, this.referenceTime));
            NoticeDialogs.showDialog(this.activity, dialog);
        }
    }
}
