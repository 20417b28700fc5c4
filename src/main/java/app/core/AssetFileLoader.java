/*
 * Holds what is needed to load one asset-backed file: a byte key picked from the platform API
 * level at construction, an asset opener, and a dispatcher that hands numbered results to the
 * executor. The key, name, file, listener and executor are fixed once built, while sources, buffer
 * and closed are left for other code to set.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileLoader {

    public final ResultListener listener;
    public final Executor executor;
    public final String name;
    public final File file;
    public final byte[] key;

    public MediaSource2[] sources;
    public byte[] buffer;

    public boolean closed = false;

    public AssetFileLoader(AssetManager assets, Executor executor, ResultListener listener, String name, File file) {
        this.executor = executor;
        this.listener = listener;
        this.name = name;
        this.file = file;

        int api = Build.VERSION.SDK_INT;
        byte[] assetKey = null;

        // API 24 and 25 share one tag, 26 and 27 each get their own, 28 to 30 share one and 31 to
        // 33 share one; any level outside 24 to 33, such as 23 or 34, leaves the key null.
        if (api >= 24 && api <= 33) {
            switch (api) {
                case 24:
                case 25:
                    assetKey = IoUtils.VERSION_TAG_001;
                    break;
                case 26:
                    assetKey = IoUtils.VERSION_TAG_005;
                    break;
                case 27:
                    assetKey = IoUtils.VERSION_TAG_009;
                    break;
                case 28:
                case 29:
                case 30:
                    assetKey = IoUtils.VERSION_TAG_010;
                    break;
                case 31:
                case 32:
                case 33:
                    assetKey = IoUtils.VERSION_TAG_015;
                    break;
            }
        }

        this.key = assetKey;
    }

    /**
     * Returns null instead of throwing when openFd reports FileNotFoundException, which the
     * platform raises for assets stored compressed in the package; other IOExceptions still reach
     * the caller.
     */
    public final FileInputStream openAssetStream(AssetManager assets, String name) throws IOException {
        FileInputStream stream = null;
        try {
            AssetFileDescriptor fd = assets.openFd(name);
            stream = fd.createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null) {
                // verifica se o asset está comprimido; o resultado não é usado
                message.contains("compressed");
            }
        }
        return stream;
    }

    public final void dispatch(int id, Serializable data) {
        TaskRunner task = new TaskRunner(this, id, data, 0);
        executor.execute(task);
    }
}
