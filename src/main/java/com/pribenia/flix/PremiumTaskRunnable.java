/*
 * Runs one of four tasks chosen by taskType, and the meaning of subject, payload and extra depends
 * on the type. Type 0 loads a section's items and posts them, with extra, to the activity's UI
 * handler. Types 1 and 2 open series or movie details, or show a toast when the item is null. Any
 * other type posts an acknowledgement form for a message. The two constructors place their
 * arguments differently, so callers must use the one whose order matches the type.
 */
package com.pribenia.flix;

import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import okhttp3.FormBody;
import okhttp3.Request;

import app.core.HomeItem;
import app.core.MovieItem;
import app.core.SeriesItem;

public final class PremiumTaskRunnable implements Runnable {
    public final int taskType;
    public final Object subject;
    public final Object payload;
    public final Object extra;

    /**
     * In the form task, subject is the MAC, payload the message id and extra the token; type 0
     * needs extra to be an ArrayList.
     */
    public PremiumTaskRunnable(int taskType, Serializable extra, Object subject, Object payload) {
        this.taskType = taskType;
        this.subject = subject;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object subject = this.subject;
        Object extra = this.extra;
        switch (this.taskType) {
            case 0:
                Premium4UnifiedActivity activity = (Premium4UnifiedActivity) subject;
                Premium4UnifiedActivity.Section section = (Premium4UnifiedActivity.Section) payload;
                // Rows start as an empty list, so a failed load still posts CatalogHubTask, with
                // no rows.
                List rows = EmptyList.INSTANCE;
                try {
                    rows = activity.loadSectionItems(section);
                } catch (Exception ignored) {
                }
                activity.uiHandler.post(new CatalogHubTask(activity, section, (ArrayList) extra, rows));
                return;
            case 1:
                SeriesItem seriesItem = (SeriesItem) payload;
                Premium4UnifiedActivity seriesActivity = (Premium4UnifiedActivity) subject;
                if (seriesItem != null) {
                    HomeItem homeItem = (HomeItem) extra;
                    // Details are requested by type key, title and id, and the action carries the
                    // item and home entry on to the next step.
                    seriesActivity.loadDetailsFast("series", seriesItem.title, seriesItem.id, new OpenSeriesDetailsAction(seriesActivity, seriesItem, -1, homeItem));
                    return;
                }
                // Toast duration 0 is the short length.
                Toast.makeText(seriesActivity, "Série não encontrada no catálogo.", 0).show();
                return;
            case 2:
                MovieItem movieItem = (MovieItem) payload;
                Premium4UnifiedActivity movieActivity = (Premium4UnifiedActivity) subject;
                if (movieItem != null) {
                    HomeItem homeItem2 = (HomeItem) extra;
                    movieActivity.loadDetailsFast("movie", movieItem.title, movieItem.id, new OpenMovieDetailsAction(movieActivity, movieItem, homeItem2, -1));
                    return;
                }
                Toast.makeText(movieActivity, "Filme não encontrado no catálogo.", 0).show();
                return;
            default:
                String mac = (String) subject;
                String messageId = (String) payload;
                String messageToken = (String) extra;
                try {
                    FormBody.Builder form = new FormBody.Builder();
                    form.add("mac", mac);
                    form.add("message_id", messageId);
                    form.add("message_token", messageToken);
                    form.add("device_type", "tv");
                    FormBody body = form.build();
                    Request.Builder builder = new Request.Builder();
                    // The endpoint file name comes from native config entry 18, with
                    // "ack_mac_message.php" as the default, and is resolved through buildRouteUrl.
                    builder.url(BaseUrl.buildRouteUrl(BaseUrl.NativeConfig.INSTANCE.getFileOrDefault(18, "ack_mac_message.php")));
                    builder.method("POST", body);
                    Request request = builder.build();
                    // execute() blocks until the response arrives, so this type must run off the
                    // UI thread. The response is closed unread, and any failure is ignored.
                    RemoteMessageChecker.httpClient.newCall(request).execute().close();
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }

    /**
     * Suits types 1 and 2, whose branches cast extra to HomeItem; payload comes first, then the
     * activity as subject.
     */
    public PremiumTaskRunnable(Object payload, Premium4UnifiedActivity activity, HomeItem homeItem, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.subject = activity;
        this.extra = homeItem;
    }
}
