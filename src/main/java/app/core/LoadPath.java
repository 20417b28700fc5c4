/*
 * Tries a fixed, non-empty list of DecodePath objects in order and returns the first resource that
 * any of them produces. If none does, it fails with one GlideException carrying every error
 * collected along the way. The list for those errors is borrowed from a pool on each load call and
 * returned in a finally block.
 */
package app.core;

import androidx.core.util.Pools;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LoadPath {
    public final String failureMessage;
    public final List<DecodePath> decodePaths;
    public final Pools.Pool listPool;

    public LoadPath(Class dataClass, Class resourceClass, Class transcodeClass, List list, Pools.Pool arrayPool) {
        this.listPool = arrayPool;
        // An empty list is rejected here, so load always has at least one path to try.
        if (list.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        }
        this.decodePaths = list;
        // Built once, for example "Failed LoadPath{InputStream->Bitmap->Drawable}", and reused for
        // each failure.
        this.failureMessage = "Failed LoadPath{" + dataClass.getSimpleName() + "->" + resourceClass.getSimpleName() + "->" + transcodeClass.getSimpleName() + "}";
    }

    public final Resource load(int i, int i2, ConnectionHandle connectionHandle, DataRewinder options, com.bumptech.glide.load.Options loadOptions) throws GlideException {
        List exceptions = (List) this.listPool.acquire();
        try {
            List list = this.decodePaths;
            int size = list.size();
            Resource resource = null;
            for (int i3 = 0; i3 < size; i3++) {
                DecodePath decodePath = (DecodePath) list.get(i3);
                try {
                    // A path that throws is recorded and the loop moves on; a path that returns
                    // null without throwing adds nothing to the errors.
                    resource = decodePath.decode(i, i2, connectionHandle, options, loadOptions);
                } catch (GlideException e) {
                    exceptions.add(e);
                }
                if (resource != null) {
                    break;
                }
            }
            if (resource != null) {
                return resource;
            }
            // The errors are copied because the pooled list goes back to the pool in finally,
            // before the caller reads the exception.
            throw new GlideException(this.failureMessage, new ArrayList(exceptions));
        } finally {
            // Returns the borrowed list to the pool on success and on failure alike.
            this.listPool.release(exceptions);
        }
    }

    public final String toString() {
        return "LoadPath{decodePaths=" + Arrays.toString(this.decodePaths.toArray()) + "}";
    }
}
