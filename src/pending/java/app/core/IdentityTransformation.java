package app.core;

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
    public final void updateDigest(MessageDigest messageDigest) {
        // Identidade não carrega estado, portanto não altera o digest.
    }

    @Override
    public final Resource transform(GlideContext context, Resource resource,
            int outWidth, int outHeight) {
        return resource;
    }
}
