package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

// span for drawing emoji

public final class EmojiSpan extends ReplacementSpan {

    public final EmojiMetadata metadata;
    public final Paint.FontMetricsInt halfDstBound = new Paint.FontMetricsInt();
    public float scale = 1.0f;

    public EmojiSpan(EmojiMetadata metadata) {
        Coroutines.checkNotNullWithMessage("metadata cannot be null", metadata);
        this.metadata = metadata;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        EmojiCompatHolder.getInstance().getClass();
        EmojiMetadata metadata = this.metadata;
        // Each glyph takes two chars of the font text, starting at index * 2.
        FontFace fontFace = metadata.fontFace;
        Typeface emojiTypeface = fontFace.typeface;
        // The paint's typeface is restored so text drawn after this span keeps its own font.
        Typeface originalTypeface = paint.getTypeface();
        paint.setTypeface(emojiTypeface);
        canvas.drawText(fontFace.text, metadata.index * 2, 2, x, (float) y, paint);
        paint.setTypeface(originalTypeface);

    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt dstBound) {
        // One metrics object is reused across calls instead of allocated each time.
        final Paint.FontMetricsInt halfDstBound = this.halfDstBound;
        paint.getFontMetricsInt(halfDstBound);

        float baselineAscent = Math.abs(halfDstBound.descent - halfDstBound.ascent);
        float desiredAscent = baselineAscent * 1.0f;

        EmojiMetadata metadata = this.metadata;
        FlatBufferReader slice = metadata.getReader();
        // A field offset of 0 means the field is absent and reads as 0.
        int offset = slice.getShortAt(14);
        float emojiBaseHeight = offset != 0 ? ((ByteBuffer) slice.buffer).getShort(offset + slice.index) : 0.0f;

        // Example: paint height 40px and stored height 20 give scale 2, so a stored width of 18
        // becomes 36px.
        scale = desiredAscent / emojiBaseHeight;
        FlatBufferReader slice2 = metadata.getReader();
        int offset2 = slice2.getShortAt(14);
        float f = 0.0f;

        float halfHeightPx = offset2 != 0 ? ((ByteBuffer) slice2.buffer).getShort(offset2 + slice2.index) : 0.0f;


        FlatBufferReader slice3 = metadata.getReader();
        int offset3 = slice3.getShortAt(12);
        if (offset3 != 0) {
            f = ((ByteBuffer) slice3.buffer).getShort(offset3 + slice3.index);
        }
        float emojiWidth = f;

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
