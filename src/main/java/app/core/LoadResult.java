package app.core;

import android.graphics.Typeface;

/**
 * The result of a font load: the typeface, or a failure code (-1 provider not found, -2 wrong
 * certificates, -3 load error, 1 font not found).
 */
public final class LoadResult {
    public final Typeface typeface;
    public final int result;

    public LoadResult(int result) {
        this.typeface = null;
        // A failure leaves typeface null; result holds one of the codes above.
        this.result = result;
    }

    public LoadResult(Typeface typeface) {
        this.typeface = typeface;
        // 0 marks a successful load.
        this.result = 0;
    }
}
