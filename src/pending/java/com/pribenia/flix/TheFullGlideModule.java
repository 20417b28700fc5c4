package com.pribenia.flix;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.load.DecodeFormat;

import app.core.MemorySizeCalculatorBuilder;
import app.core.MemorySizeCalculator;
import app.core.GlideConfig;
import app.core.FutureHelper;
import app.core.DrawableUtils;
import com.bumptech.glide.request.RequestOptions;
import app.core.SizedBitmapPool;
import app.core.Api31ClipDataBuilder;

/**
 * Sets Glide's memory budgets and default decode options, with smaller budgets on devices that
 * have limited memory.
 */
public final class TheFullGlideModule extends FutureHelper {

    @Override
    public final void applyOptions(Context context, GlideConfig glideBuilder) {
        boolean isLowMem = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            try {
                // A memory class of 192 MB or less counts as low memory; any failure, or no
                // ActivityManager, is also treated as low memory.
                isLowMem = am.isLowRamDevice() || am.getMemoryClass() <= 192;
            } catch (Exception e) {
                isLowMem = true;
            }
        }
        else {
            isLowMem = true;
        }

        // Compute cache sizes
        MemorySizeCalculatorBuilder calculatorBuilder = new MemorySizeCalculatorBuilder(context);
        // The caches are sized in screens of pixels: 1.2 memory-cache and 0.5 pool screens when
        // memory is low, otherwise 2.0 and 1.0.
        float memoryScreens = isLowMem ? 1.2F : 2.0F;
        DrawableUtils.checkArgument("Memory cache screens must be greater than or equal to 0", memoryScreens >= 0.0F);
        calculatorBuilder.memoryCacheScreens = memoryScreens;

        float bitmapPoolScreens = isLowMem ? 0.5F : 1.0F;
        DrawableUtils.checkArgument("Bitmap pool screens must be greater than or equal to 0", bitmapPoolScreens >= 0.0F);
        calculatorBuilder.bitmapPoolScreens = bitmapPoolScreens;

        MemorySizeCalculator calculator = new MemorySizeCalculator(calculatorBuilder);
        glideBuilder.bitmapPool = new SizedBitmapPool(calculator.bitmapPoolSize);

        glideBuilder.logLevel = 6;

        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; hardware bitmaps are
        // disallowed so bitmaps stay in the pool and can be transformed.
        RequestOptions decodeOptions = (RequestOptions) new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
        RequestOptions finalOptions = (RequestOptions) decodeOptions.disallowHardwareConfig();
        glideBuilder.requestOptionsFactory = new Api31ClipDataBuilder(18, finalOptions);
    }
}
