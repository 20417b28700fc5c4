/*
 * Opens a read descriptor for a content Uri or an asset path. kind selects the type: 0 yields
 * AssetFileDescriptor and any other value yields ParcelFileDescriptor. getDataClass, openAsset,
 * openUri and closeData all switch on the same kind. As a result, the object opened matches the
 * class reported, and closeData casts to that same type.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileDescriptorLoader extends LocalDataFetcher {

    public final int kind;

    public FileDescriptorLoader(ContentResolver contentResolver, Uri uri, int kind) {
        super(1, uri, contentResolver);
        this.kind = kind;
    }

    @Override
    public final Class getDataClass() {
        switch (kind) {
            case 0:
                return AssetFileDescriptor.class;
            default:
                return ParcelFileDescriptor.class;
        }
    }

    /**
     * Opens an asset path as the same descriptor type as getDataClass.
     */
    @Override
    public final Object openAsset(AssetManager assetManager, String path) throws IOException {
        switch (kind) {
            case 0:
                return assetManager.openFd(path);
            default:
                // The asset is still opened with openFd, and its inner ParcelFileDescriptor is
                // returned.
                return assetManager.openFd(path).getParcelFileDescriptor();
        }
    }

    @Override
    public final Object openUri(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException {
        switch (kind) {
            case 0: {
                AssetFileDescriptor assetFileDescriptor =
                        contentResolver.openAssetFileDescriptor(uri, "r");
                if (assetFileDescriptor != null) {
                    return assetFileDescriptor;
                }
                throw new FileNotFoundException("FileDescriptor is null for: " + uri);
            }
            default: {
                AssetFileDescriptor assetFileDescriptor =
                        contentResolver.openAssetFileDescriptor(uri, "r");
                if (assetFileDescriptor != null) {
                    // Only the ParcelFileDescriptor inside the AssetFileDescriptor is handed out.
                    return assetFileDescriptor.getParcelFileDescriptor();
                }
                throw new FileNotFoundException("FileDescriptor is null for: " + uri);
            }
        }
    }

    @Override
    public final void closeData(Object data)
            throws IOException {
        switch (kind) {
            case 0:
                ((AssetFileDescriptor) data).close();
                return;
            default:
                ((ParcelFileDescriptor) data).close();
                return;
        }
    }
}
