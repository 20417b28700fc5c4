/*
 * Runnable that reports one playback heartbeat for a movie. It fills a form with the device mac,
 * title, logo, stream URL, position, duration, play flag and app version. The form is POSTed to
 * the heartbeat URL with the activity's shared OkHttp client. The call is synchronous and its
 * response is closed unread. Any exception ends the report with no retry and no feedback.
 */
package app.core;

import com.pribenia.flix.ApiUrls;
import com.pribenia.flix.PlayerActivity;
import kotlin.io.CloseableKt;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PlaybackReporter implements Runnable {
    public final String mac;
    public final PlayerActivity activity;
    public final long positionMs;
    public final long durationMs;
    /**
     * Sent unchanged as is_playing, so the caller decides its text form.
     */
    public final String isPlaying;

    public PlaybackReporter(String mac, PlayerActivity activity, long positionMs, long durationMs, String isPlaying) {
        this.mac = mac;
        this.activity = activity;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.isPlaying = isPlaying;
    }

    @Override public final void run() {
        String mac = this.mac;
        PlayerActivity activity = this.activity;
        long pos = this.positionMs;
        long duration = this.durationMs;
        String isPlaying = this.isPlaying;
        int zeroValue = PlayerActivity.zeroValue;
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("mac", mac);
            formBuilder.add("device_type", "tv");
            formBuilder.add("content_type", "movie");
            String title = activity.videoTitle;
            // A blank title is sent as a fixed fallback instead.
            formBuilder.add("content_title", kotlin.text.StringsKt.isBlank(title) ? "Filme" : title);
            formBuilder.add("content_logo", activity.logoUrl);
            formBuilder.add("content_url", activity.streamUrl);
            formBuilder.add("position_ms", String.valueOf(pos));
            formBuilder.add("duration_ms", String.valueOf(duration));
            formBuilder.add("is_playing", isPlaying);
            formBuilder.add("app_screen", "PlayerActivity");
            String version;
            try {
                version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                // versionName can be null, and both that case and a failed lookup fall back to
                // 1.0.
                if (version == null) version = "1.0";
            } catch (Exception e) {
                version = "1.0";
            }
            formBuilder.add("app_version", version);
            FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ApiUrls.heartbeatUrl());
            requestBuilder.method("POST", formBody);
            Request request = requestBuilder.build();
            // execute() blocks until the server answers, so run() belongs on a background thread.
            // The Lazy builds the client on first use, and the response is closed straight away.
            CloseableKt.closeFinally(((OkHttpClient) ((kotlin.Lazy) activity.httpClient).getValue()).newCall(request).execute(), null);
        } catch (Exception e) {
        }
    }
}
