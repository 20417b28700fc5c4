/*
 * Runs on a background thread to put one poster into the disk cache, using the path chosen by
 * kind. Every path ends by removing cacheKey from PosterDiskCache.pendingKeys. Kind 0 delegates to
 * PosterDiskCache.savePoster. Other kinds skip files already over 1400 bytes. Otherwise they fetch
 * imageUrl with the shared lazily created OkHttp client and decode the bytes to confirm they are
 * an image. They then re-encode it as WEBP into a .tmp file and rename that file over the target.
 * Exceptions are swallowed, so failures leave at most the old file in place.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;

import com.pribenia.flix.PosterDiskCache;
import kotlin.io.CloseableKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * A Runnable task for caching posters.
 */
public final class PosterCacheTask implements Runnable {
    // 0 saves through the cache helper, anything else downloads and stores the poster here.
    public final int kind;
    public final Context context;
    /**
     * Name of the file inside the poster cache, resolved by PosterDiskCache.cacheFile.
     */
    public final String fileName;
    public final String imageUrl;
    /**
     * Entry removed from pendingKeys when the task finishes.
     */
    public final String cacheKey;

    public PosterCacheTask(Context context, String fileName, String imageUrl, String cacheKey, int kind) {
        this.kind = kind;
        this.context = context;
        this.fileName = fileName;
        this.imageUrl = imageUrl;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                try {
                    // Exceptions are swallowed so the pending key below is still removed.
                    PosterDiskCache.savePoster(context, fileName, imageUrl);
                } catch (Exception ignored) {
                }
                // This runs after both success and a caught exception, though not if an Error
                // escapes.
                PosterDiskCache.pendingKeys.remove(cacheKey);
                return;
            }
            default: {
                // Captured before the try block so the finally clause can use it.
                ConcurrentHashMap pending = PosterDiskCache.pendingKeys;
                try {
                    File target = PosterDiskCache.cacheFile(context, fileName);
                    // Already cached with a plausible size.
                    if (target.exists() && target.length() > 1400L) {
                        return;
                    }
                    Request.Builder builder = new Request.Builder();
                    builder.url(imageUrl);
                    builder.get();
                    Request request = builder.build();
                    // execute() blocks until the response arrives, so this task must not run on
                    // the main thread.
                    ResponseBody body = ((OkHttpClient) PosterDiskCache.httpClientLazy.getValue()).newCall(request).execute()
                            .body();
                    if (body == null) {
                        return;
                    }
                    // Reads the whole body into memory before decoding.
                    byte[] bytes = body.bytes();
                    if (bytes.length == 0) {
                        return;
                    }
                    // Decoding checks that the download is an image. Undecodable data returns
                    // null, and nothing is written.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        return;
                    }
                    // Write to a temporary file first and only replace the target when it looks complete.
                    File temp = new File(target.getAbsolutePath() + ".tmp");
                    try {
                        OutputStream stream = new FileOutputStream(temp);
                        try {
                            // Whatever the source format was, the output is WEBP at quality 85.
                            bitmap.compress(Bitmap.CompressFormat.WEBP, 85, stream);
                            stream.flush();
                        } catch (Throwable t) {
                            // Closes the stream and attaches any close failure to t before
                            // rethrowing. The outer catch then leads to the temp file being
                            // deleted.
                            CloseableKt.closeFinally(stream, t);
                            throw t;
                        }
                        // Closing before the size check makes temp.length() reflect all the
                        // written bytes.
                        CloseableKt.closeFinally(stream, null);
                        // Output of 1024 bytes or less is dropped. Output from 1025 to 1400 bytes
                        // is kept but still fetched again next time, because of the check at the
                        // top.
                        if (temp.exists() && temp.length() > 1024L) {
                            try {
                                // The old target is removed before the rename. The results of
                                // delete and renameTo are not checked.
                                if (target.exists()) {
                                    target.delete();
                                }
                            } catch (Exception ignored) {
                            }
                            temp.renameTo(target);
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                    // Reached when the output was too small or writing threw. The partial temp
                    // file is removed.
                    temp.delete();
                } catch (Exception ignored) {
                } finally {
                    // Runs on every exit, including the early returns for an existing file, a null
                    // body, empty bytes or a failed decode.
                    pending.remove(cacheKey);
                }
                return;
            }
        }
    }
}
