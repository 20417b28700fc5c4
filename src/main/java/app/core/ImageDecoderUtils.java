/*
 * Static helpers that set memory and allocator options on an ImageDecoder and build a media
 * session RemoteUserInfo.
 */
package app.core;

import android.graphics.ImageDecoder;
import android.media.session.MediaSessionManager;

public abstract class ImageDecoderUtils {
    /**
     * Only casts the argument, so its sole effect is a ClassCastException when obj is not an
     * ImageDecoder.Source.
     */
    public static void castToImageSource(Object obj) {
        ImageDecoder.Source source = (ImageDecoder.Source) obj;
    }

    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(int i, int i2, String str) {
        MediaSessionManager.RemoteUserInfo remoteUserInfo;
        // Arguments are reordered for the platform constructor, which takes package name, pid and
        // uid in that order.
        remoteUserInfo = new MediaSessionManager.RemoteUserInfo(str, i, i2);
        return remoteUserInfo;
    }

    public static void useLowRamMemoryPolicy(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void useSharedMemoryAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SHARED_MEMORY);
    }

    public static void useSoftwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
