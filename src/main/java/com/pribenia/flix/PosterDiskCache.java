/*
 * Keeps poster images as WebP files under the app cache directory, each named by an MD5 of its
 * cache key, and loads them into ImageViews through Glide. loadPoster shows a cached file at once
 * and queues a background refresh. Without a cached file, it either decodes the URL into a
 * PosterTarget that is given the cache file, or loads it plainly when a load for that key is
 * already running. preload, savePoster and downloadPoster fill the same files from the shared IO
 * executor or from the calling thread. pendingKeys, with prefixes such as LOAD:, REFRESH: and
 * BLOCK:, stops duplicate work per key.
 */
package com.pribenia.flix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import okhttp3.ResponseBody;

import kotlin.Lazy;
import app.core.PosterUrls;
import app.core.PosterCacheTask;
import app.core.PosterTarget;
import app.core.IoUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.core.MathUtils;
import app.core.DispatchTask;
import app.core.StringUtils;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds only static state and methods; it is never instantiated.
 */
public abstract class PosterDiskCache {

    public static final Handler mainHandler;
    /**
     * The OkHttp client and the IO executor are built only on first use, through their getValue()
     * calls.
     */
    public static final Lazy httpClientLazy;
    public static final Lazy ioExecutorLazy;
    /**
     * Markers for work in progress. putIfAbsent returns null for the first caller only, so exactly
     * one caller per prefixed key starts the work.
     */
    public static final ConcurrentHashMap pendingKeys;

    // ─── Helpers ────────────────────────────────────────────────────────

    public static File cacheFile(Context context, String key) {
        File file = context.getCacheDir();
        File file2 = new File(file, "poster_cache");
        if (!file2.exists()) {
            // mkdirs runs on every call until the folder exists; its result is not checked, so a
            // failure shows up later when the file is written or read.
            file2.mkdirs();
        }
        String str;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] bytes = key.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            // The digest bytes are joined with no separator, prefix or postfix, and with no length
            // limit (-1), each byte formatted by PosterByteHexFormatter.
            str = ArraysKt.joinToString(instance.digest(bytes), "", "", "", -1, "...", (Function1) PosterByteHexFormatter.INSTANCE);
        } catch (Exception unused) {
            // If MD5 is unavailable, the decimal hashCode is used instead; it can be negative,
            // such as "-42.webp", and different keys can collide.
            str = String.valueOf(key.hashCode());
        }
        return new File(file2, StringUtils.withSuffix(str, ".webp"));
    }

    public static boolean isHttpUrl(String url) {
        String trimmed = StringsKt.trim(url == null ? "" : url).toString();
        if (StringsKt.isBlank(trimmed)) {
            return false;
        }
        String lower = StringUtils.lowercase(trimmed, "toLowerCase(...)");
        if (lower.equals("null")) {
            return false;
        }
        return StringsKt.startsWith(lower, "http://", false) || StringsKt.startsWith(lower, "https://", false);
    }

    public static RequestOptions buildRequestOptions(Context context) {
        // The radius is 16dp in pixels, truncated, with a floor of 12. Density 2.0 gives 32, and
        // density 0.5 gives 8, raised to 12.
        int dp = (int) (context.getResources().getDisplayMetrics().density * 16.0f);
        if (dp < 12) {
            dp = 12;
        }
        return (RequestOptions) ((RequestOptions) ((RequestOptions) ((RequestOptions) new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(dp))).diskCacheStrategy(DiskCacheStrategy.ALL)).skipMemoryCache(false)).dontAnimate();
    }

    // ─── Load (ImageView) ──────────────────────────────────────────────

    public static void loadPoster(Context context, ImageView imageView, String url, String cacheKey) {
        String finalUrl = StringsKt.trim(url == null ? "" : url).toString();
        // A URL that is not HTTP clears the image and hides the sibling loader view with id
        // imgPosterLoader, instead of showing a stale poster.
        if (!PosterDiskCache.isHttpUrl(finalUrl)) {
            if (imageView != null) {
                try {
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundColor(0);
                    ViewParent p = imageView.getParent();
                    ImageView loader = (p instanceof ViewGroup) ? (ImageView) ((ViewGroup) p).findViewById(R.id.imgPosterLoader) : null;
                    if (loader != null) {
                        Glide.with(loader).clear(loader);
                        loader.setVisibility(View.GONE);
                    }
                } catch (Exception unused) {
                }
            }
            return;
        }

        ConcurrentHashMap pending = PosterDiskCache.pendingKeys;
        IoUtils.showPosterLoader(imageView);
        File target = PosterDiskCache.cacheFile(context, cacheKey);
        RequestOptions options = buildRequestOptions(context);

        boolean fileDecodable = false;
        try {
            // Files of 1400 bytes or less count as missing. The same threshold is used in preload
            // and downloadPoster.
            if (!target.exists() || target.length() <= 1400L) {
                fileDecodable = false;
            } else {
                fileDecodable = true;
            }
        } catch (Exception unused) {
            fileDecodable = false;
        }

        if (fileDecodable) {
            try {
                com.bumptech.glide.RequestBuilder request = Glide.with(context).load(target).apply(options);
                request.listener(PosterUrls.createRequest(target.getAbsolutePath(),
                                new PosterClearLoaderA1(imageView),
                                new PosterClearLoaderB2(imageView)))
                        .into(imageView);
            } catch (Exception unused) {
                if (imageView != null) {
                    try {
                        imageView.setImageDrawable(null);
                        imageView.setBackgroundColor(0);
                        ViewParent p = imageView.getParent();
                        ImageView loader = (p instanceof ViewGroup) ? (ImageView) ((ViewGroup) p).findViewById(R.id.imgPosterLoader) : null;
                        if (loader != null) {
                            Glide.with(loader).clear(loader);
                            loader.setVisibility(View.GONE);
                        }
                    } catch (Exception unused2) {
                    }
                }
            }

            // A refresh is queued even after a cache hit, so the file can be replaced in the
            // background. Only one refresh per key is queued while its marker is present.
            String refreshKey = "REFRESH:" + cacheKey;
            if (pending.putIfAbsent(refreshKey, Boolean.TRUE) == null) {
                ((ExecutorService) PosterDiskCache.ioExecutorLazy.getValue()).execute(new PosterCacheTask(context, finalUrl, cacheKey, refreshKey, 0));
            }
            return;
        }

        String lockKey = "LOAD:" + cacheKey;
        // If another load for this key holds the LOAD marker, this view loads straight from the
        // URL and does not write the cache.
        if (pending.putIfAbsent(lockKey, Boolean.TRUE) != null) {
            try {
                com.bumptech.glide.RequestBuilder request = Glide.with(context).load(finalUrl).apply(options);
                request.listener(PosterUrls.createRequest(finalUrl,
                                new PosterClearLoaderA4(imageView),
                                new PosterClearLoaderB5(imageView)))
                        .into(imageView);
            } catch (Exception unused) {
                if (imageView != null) {
                    try {
                        imageView.setImageDrawable(null);
                        imageView.setBackgroundColor(0);
                        ViewParent p = imageView.getParent();
                        ImageView loader = (p instanceof ViewGroup) ? (ImageView) ((ViewGroup) p).findViewById(R.id.imgPosterLoader) : null;
                        if (loader != null) {
                            Glide.with(loader).clear(loader);
                            loader.setVisibility(View.GONE);
                        }
                    } catch (Exception unused2) {
                    }
                }
            }
            return;
        }

        try {
            com.bumptech.glide.RequestBuilder cloned = Glide.with(context).asBitmap().load(finalUrl).apply(options);
            // This path owns lockKey; PosterTarget receives it along with the cache file.
            cloned.into(new PosterTarget(imageView, target, lockKey));
        } catch (Exception unused) {
            // The marker is dropped when setup fails, so a later call can try to cache again
            // before falling back to a plain URL load.
            pending.remove(lockKey);
            try {
                com.bumptech.glide.RequestBuilder request = Glide.with(context).load(finalUrl).apply(options);
                request.listener(PosterUrls.createRequest(finalUrl,
                                new PosterClearLoaderA7(imageView),
                                new PosterClearLoaderB8(imageView)))
                        .into(imageView);
            } catch (Exception unused2) {
                if (imageView != null) {
                    try {
                        imageView.setImageDrawable(null);
                        imageView.setBackgroundColor(0);
                        ViewParent p = imageView.getParent();
                        ImageView loader = (p instanceof ViewGroup) ? (ImageView) ((ViewGroup) p).findViewById(R.id.imgPosterLoader) : null;
                        if (loader != null) {
                            Glide.with(loader).clear(loader);
                            loader.setVisibility(View.GONE);
                        }
                    } catch (Exception unused3) {
                    }
                }
            }
        }
    }

    // ─── Preload ────────────────────────────────────────────────────────

    public static void preload(Premium4UnifiedActivity context, String url, String cacheKey) {
        String finalUrl = StringsKt.trim(url == null ? "" : url).toString();
        if (!PosterDiskCache.isHttpUrl(finalUrl)) return;
        File target = PosterDiskCache.cacheFile(context, cacheKey);
        try {
            // No work is queued when a usable file already exists, and the PRELOAD marker then
            // stops a second queueing for the same key.
            if (target.exists() && target.length() > 1400L) {
                return; // already preloaded
            }
        } catch (Exception ignored) {
        }

        String preloadKey = "PRELOAD:" + cacheKey;
        if (PosterDiskCache.pendingKeys.putIfAbsent(preloadKey, Boolean.TRUE) != null) return;

        ((ExecutorService) PosterDiskCache.ioExecutorLazy.getValue()).execute(new DispatchTask(context, finalUrl, cacheKey, preloadKey, target, 4));
    }

    // ─── Save (IO Executor) ─────────────────────────────────────────────

    public static void savePoster(Context context, String url, String cacheKey) {
        // Unlike the other entry points, url is trimmed without a null check.
        String finalUrl = StringsKt.trim(url).toString();
        if (!PosterDiskCache.isHttpUrl(finalUrl)) return;
        String key = StringUtils.concatKey("SAVE:", cacheKey);
        if (PosterDiskCache.pendingKeys.putIfAbsent(key, Boolean.TRUE) != null) return;
        ((ExecutorService) PosterDiskCache.ioExecutorLazy.getValue()).execute(new PosterCacheTask(context, cacheKey, finalUrl, key, 1));
    }

    // ─── Download (Blocking network + disk cache) ──────────────────────

    public static boolean downloadPoster(Context context, String url, String cacheKey) {
        String finalUrl = StringsKt.trim(url == null ? "" : url).toString();
        if (!PosterDiskCache.isHttpUrl(finalUrl)) return false;

        File target = PosterDiskCache.cacheFile(context, cacheKey);
        try {
            // A usable cached file counts as success without any network call.
            if (target.exists() && target.length() > 1400L) return true;
        } catch (Exception ignored) {
        }

        String lockKey = "BLOCK:" + cacheKey;
        ConcurrentHashMap pending = PosterDiskCache.pendingKeys;
        if (pending.putIfAbsent(lockKey, Boolean.TRUE) != null) {
            // Another thread is downloading; wait up to 2.2s
            long deadline = System.currentTimeMillis() + 2200L;
            while (System.currentTimeMillis() - deadline < 0) {
                try {
                    if (target.exists() && target.length() > 1400L) return true;
                } catch (Exception ignored) {
                }
                try {
                    Thread.sleep(70L);
                } catch (Exception e) {
                    return false;
                }
            }
            try {
                return target.exists() && target.length() > 1400L;
            } catch (Exception e) {
                return false;
            }
        }

        try {
            Request.Builder builder = new Request.Builder();
            builder.url(finalUrl);
            builder.get();
            ResponseBody body = ((OkHttpClient) PosterDiskCache.httpClientLazy.getValue()).newCall(builder.build()).execute().body();
            if (body == null) return false;

            byte[] bytes = body.bytes();
            if (bytes.length == 0) return false;

            // Bytes are decoded first, so a response that is not an image returns false and writes
            // nothing.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) return false;

            // Writing to a .tmp file, then renaming it over the target, means readers never see a
            // half-written WebP file.
            File tempFile = new File(target.getAbsolutePath() + ".tmp");
            try {
                OutputStream os = new FileOutputStream(tempFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 85, os);
                    os.flush();
                } catch (Throwable t) {
                    IoUtils.closeSuppressed(os, t);
                    throw t;
                }
                IoUtils.closeSuppressed(os, null);

                // The re-encoded file must be over 1024 bytes to replace the target; otherwise it
                // is deleted and false is returned.
                if (tempFile.exists() && tempFile.length() > 1024L) {
                    try {
                        if (target.exists()) target.delete();
                    } catch (Exception ignored) {
                    }
                    tempFile.renameTo(target);
                    return true;
                }
            } catch (Exception e) {
                // a failed write falls through to removing the temp file
            }
            try {
                tempFile.delete();
            } catch (Exception ignored) {
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            // Every path after taking the BLOCK marker releases it here, including the early false
            // returns, so waiters and later callers are never blocked for good.
            pending.remove(lockKey);
        }
    }

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        httpClientLazy = LazyKt.lazy(PosterDiskHttpClient.INSTANCE);
        ioExecutorLazy = LazyKt.lazy(PosterDiskIoPool.INSTANCE);
        pendingKeys = new ConcurrentHashMap();
    }
}
