/*
 * Sets Glide's global defaults from how much memory the device reports. Low-RAM devices, memory
 * classes of 192 MB or less, a missing ActivityManager or any error all count as low memory. Low
 * memory shrinks the screen counts given to MemorySizeCalculator, whose bitmap pool size sizes an
 * LruBitmapPool. Logging drops to errors only. Every request defaults to RGB_565 software bitmaps.
 */
package com.pribenia.flix;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public final class TheFullGlideModule extends AppGlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder glideBuilder) {
        boolean isLowMem = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            try {
                isLowMem = am.isLowRamDevice() || am.getMemoryClass() <= 192;
            } catch (Exception e) {
                isLowMem = true;
            }
        }
        else {
            isLowMem = true;
        }

        // Compute cache sizes
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        // On a low-memory device the calculator is sized for 1.2 screens of memory cache and 0.5
        // of bitmap pool, against 2.0 and 1.0 otherwise.
        float memoryScreens = isLowMem ? 1.2F : 2.0F;
        calculatorBuilder.setMemoryCacheScreens(memoryScreens);

        float bitmapPoolScreens = isLowMem ? 0.5F : 1.0F;
        calculatorBuilder.setBitmapPoolScreens(bitmapPoolScreens);

        MemorySizeCalculator calculator = calculatorBuilder.build();
        glideBuilder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));

        // Level 6 is android.util.Log.ERROR, so Glide logs only errors.
        glideBuilder.setLogLevel(6);

        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha channel.
        // disallowHardwareConfig keeps bitmaps in ordinary memory so they can be read and reused.
        RequestOptions decodeOptions = (RequestOptions) new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
        RequestOptions finalOptions = (RequestOptions) decodeOptions.disallowHardwareConfig();
        glideBuilder.setDefaultRequestOptions(finalOptions);
    }
}
