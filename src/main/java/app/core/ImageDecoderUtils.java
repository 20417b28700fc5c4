package app.core;

import android.graphics.ImageDecoder;
import android.media.session.MediaSessionManager;

public abstract class ImageDecoderUtils {
    public static void castToImageSource(Object obj) {
        ImageDecoder.Source source = (ImageDecoder.Source) obj;
    }

    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(int i, int i2, String str) {
        MediaSessionManager.RemoteUserInfo remoteUserInfo;
        // The constructor takes package name, pid and uid, so the parameters are reordered here.
        remoteUserInfo = new MediaSessionManager.RemoteUserInfo(str, i, i2);
        return remoteUserInfo;
    }

    public static void useDefaultMemoryPolicy(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(0);
    }

    public static void useSharedMemoryAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(2);
    }

    public static void useSoftwareAllocator(ImageDecoder imageDecoder) {
        // 1 is ImageDecoder.ALLOCATOR_SOFTWARE.
        imageDecoder.setAllocator(1);
    }
}
