/*
 * Sets up each ImageDecoder decode once the image header is known, using request settings captured
 * at construction: allocator, memory policy, target size and color space. The target size is the
 * header's real dimensions scaled by the downsample strategy toward the requested size.
 * Partial-image callbacks go to an IgnorePartialImageListener.
 */
package app.core;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

public final class BitmapHeaderListener implements ImageDecoder.OnHeaderDecodedListener {

    public final BitmapDecoderWrapper decodeJob;

    public final int targetWidth;

    public final int targetHeight;

    public final boolean isHardwareConfigAllowed;

    public final DecodeFormat decodeFormat;

    public final DownsampleStrategy downsampleStrategy;

    public final PreferredColorSpace colorSpace;

    public BitmapHeaderListener(BitmapDecoderWrapper decodeJob, int targetWidth, int targetHeight, boolean isHardwareConfigAllowed, DecodeFormat decodeFormat, DownsampleStrategy downsampleStrategy, PreferredColorSpace preferredColorSpace) {
        this.decodeJob = decodeJob;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.isHardwareConfigAllowed = isHardwareConfigAllowed;
        this.decodeFormat = decodeFormat;
        this.downsampleStrategy = downsampleStrategy;
        this.colorSpace = preferredColorSpace;
    }

    @Override // android.graphics.ImageDecoder.OnHeaderDecodedListener
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        // The hardware allocator is used only when the HardwareConfigState held by the decode job
        // allows it for this target size; otherwise pixels go to software memory.
        if (((HardwareConfigState) this.decodeJob.field1).isHardwareConfigAllowed(this.targetWidth, this.targetHeight, this.isHardwareConfigAllowed, false)) {
            imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
        } else {
            imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        }
        // RGB_565 requests also ask the decoder to trade quality for lower memory use.
        if (this.decodeFormat == DecodeFormat.PREFER_RGB_565) {
            imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }
        imageDecoder.setOnPartialImageListener(new IgnorePartialImageListener());
        Size size = imageInfo.getSize();
        int requestedWidth = this.targetWidth;
        // Integer.MIN_VALUE in either dimension means no requested size, so the image's own
        // dimension is used instead.
        if (requestedWidth == Integer.MIN_VALUE) {
            requestedWidth = size.getWidth();
        }
        int requestedHeight = this.targetHeight;
        if (requestedHeight == Integer.MIN_VALUE) {
            requestedHeight = size.getHeight();
        }
        float scale = this.downsampleStrategy.getScaleFactor(size.getWidth(), size.getHeight(), requestedWidth, requestedHeight);
        // Both sides use the same factor, which keeps the aspect ratio: a 4000x3000 image with
        // scale 0.25 decodes at 1000x750.
        int round = Math.round(size.getWidth() * scale);
        int round2 = Math.round(scale * size.getHeight());
        if (Log.isLoggable("ImageDecoder", 2)) {
            size.getWidth();
            size.getHeight();
        }
        imageDecoder.setTargetSize(round, round2);
        if (Build.VERSION.SDK_INT >= 28) {
            // Display P3 is chosen only when it is preferred and the source color space is
            // wide-gamut; in every other case the output is sRGB.
            imageDecoder.setTargetColorSpace(ColorSpace.get((this.colorSpace == PreferredColorSpace.DISPLAY_P3 && imageInfo.getColorSpace() != null && imageInfo.getColorSpace().isWideGamut()) ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
        } else if (Build.VERSION.SDK_INT >= 26) {
            imageDecoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
        }
    }
}
