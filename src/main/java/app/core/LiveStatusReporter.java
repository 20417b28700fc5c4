/*
 * Sends one heartbeat about live-channel playback on a TV. run builds a form with the MAC, channel
 * title, logo, stream URL, position, duration, play state and app version. It posts the form to
 * the heartbeat URL using the activity's lazily created OkHttpClient, then closes the response
 * without reading it. execute blocks the calling thread until the server answers.
 */
package app.core;

import com.pribenia.flix.PlayerActivityTv;
import kotlin.io.CloseableKt;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class LiveStatusReporter implements Runnable {
    public final String mac;
    public final String title;
    public final String logo;
    public final String url;
    public final long positionMs;
    public final long durationMs;
    public final int playing;
    public final String appVersion;
    public final PlayerActivityTv activity;

    /**
     * All values are captured at construction, so the report describes playback at the moment the
     * task was created, not at the moment it runs.
     */
    public LiveStatusReporter(String mac, String title, String logo, String url, long positionMs, long durationMs, int playing, String appVersion, PlayerActivityTv activity) {
        this.mac = mac;
        this.title = title;
        this.logo = logo;
        this.url = url;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.playing = playing;
        this.appVersion = appVersion;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String str = this.mac;
        String str2 = this.title;
        String str3 = this.logo;
        String str4 = this.url;
        long j = this.positionMs;
        long j2 = this.durationMs;
        int i = this.playing;
        String str5 = this.appVersion;
        PlayerActivityTv playerActivityTv = this.activity;
        int i2 = PlayerActivityTv.defaultSeq;
        // Any failure, from building the form to the network call, is swallowed, so a lost
        // heartbeat raises no error and is not retried.
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("mac", str);
            formBuilder.add("device_type", "tv");
            formBuilder.add("content_type", "live");
            formBuilder.add("content_title", str2);
            formBuilder.add("content_logo", str3);
            formBuilder.add("content_url", str4);
            formBuilder.add("position_ms", String.valueOf(j));
            formBuilder.add("duration_ms", String.valueOf(j2));
            formBuilder.add("is_playing", String.valueOf(i));
            formBuilder.add("app_screen", "PlayerActivityTv");
            formBuilder.add("app_version", str5);
            FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(com.pribenia.flix.ApiUrls.heartbeatUrl());
            requestBuilder.method("POST", formBody);
            Request request = requestBuilder.build();
            // closeFinally closes the response, and with it its body; the status code is never
            // inspected.
            CloseableKt.closeFinally(((OkHttpClient) ((kotlin.Lazy) playerActivityTv.heartbeatClient).getValue()).newCall(request).execute(), null);
        } catch (Exception ignored) {
        }
    }
}
