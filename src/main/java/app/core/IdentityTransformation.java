package app.core;

import android.content.Context;
import com.bumptech.glide.load.engine.Resource;
import java.security.MessageDigest;

/**
 * Transformação identidade: não aplica nenhuma transformação, retorna a mesma instância.
 */
public final class IdentityTransformation implements Transformer {

    /** Instância singleton desta transformação. */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    /**
     * Returns the same resource unchanged, whatever the target size.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Identidade não carrega estado, portanto não altera o digest.
    }

    @Override
    public final Resource transform(Context context, Resource resource,
            int outWidth, int outHeight) {
        return resource;
    }
}
