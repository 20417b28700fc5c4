package app.core;

import android.graphics.Paint;

public abstract class FontGlyphs {

    /**
     * Paint.hasGlyph exists only from API 23, so callers must run on that level or newer.
     */
    public static boolean hasGlyph(Paint paint, String glyph) {
        // Retorna 'true' se a fonte do Paint tiver um glifo para a string
        return paint.hasGlyph(glyph);
    }
}
