package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.TypefaceEmojiRasterizer;

// span for drawing emoji

public final class EmojiSpan extends ReplacementSpan {

    public final TypefaceEmojiRasterizer metadata;
    public final Paint.FontMetricsInt halfDstBound = new Paint.FontMetricsInt();
    public float scale = 1.0f;

    public EmojiSpan(TypefaceEmojiRasterizer metadata) {
        Coroutines.checkNotNullWithMessage("metadata cannot be null", metadata);
        this.metadata = metadata;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        EmojiCompat.get().getClass();
        TypefaceEmojiRasterizer metadata = this.metadata;
        // Each glyph takes two chars of the font text, starting at index * 2, drawn in the emoji
        // typeface; the paint's typeface is restored so text drawn after this span keeps its own
        // font.
        metadata.draw(canvas, x, (float) y, paint);

    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt dstBound) {
        // One metrics object is reused across calls instead of allocated each time.
        final Paint.FontMetricsInt halfDstBound = this.halfDstBound;
        paint.getFontMetricsInt(halfDstBound);

        float baselineAscent = Math.abs(halfDstBound.descent - halfDstBound.ascent);
        float desiredAscent = baselineAscent * 1.0f;

        TypefaceEmojiRasterizer metadata = this.metadata;
        // The stored height; an absent field reads as 0.
        float emojiBaseHeight = metadata.getHeight();

        // Example: paint height 40px and stored height 20 give scale 2, so a stored width of 18
        // becomes 36px.
        scale = desiredAscent / emojiBaseHeight;
        float halfHeightPx = metadata.getHeight();
        float emojiWidth = metadata.getWidth();

        float desiredWidth = emojiWidth * scale;
        if (dstBound != null) {
            // The paint's metrics are copied so the emoji leaves the line height unchanged.
            dstBound.ascent = halfDstBound.ascent;
            dstBound.descent = halfDstBound.descent;
            dstBound.top = halfDstBound.top;
            dstBound.bottom = halfDstBound.bottom;
        }

        return (short) (int) desiredWidth;
    }
}
