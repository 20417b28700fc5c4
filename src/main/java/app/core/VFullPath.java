package app.core;

import android.graphics.Paint;

import androidx.core.content.res.ComplexColorCompat;

/**
 * A drawn path of a vector drawing tree: fill and stroke colours and alphas, stroke style and the
 * trim window (start, end, offset as fractions of the path length).
 */
public final class VFullPath extends VPathBase {
    public ComplexColorCompat fillColor;
    public ComplexColorCompat strokeColor;
    public float fillAlpha = 1.0F;
    public float strokeAlpha = 1.0F;
    public float strokeWidth = 0.0F;
    public float trimPathStart = 0.0F;
    /**
     * A trim from 0 to 1 with offset 0 draws the whole path.
     */
    public float trimPathEnd = 1.0F;
    public float trimPathOffset = 0.0F;
    public Paint.Cap strokeLineCap = Paint.Cap.BUTT;
    public Paint.Join strokeLineJoin = Paint.Join.MITER;
    public float strokeMiterLimit = 4.0F;

    public VFullPath() {
    }

    public VFullPath(VFullPath copy) {
        super(copy);
        // The colour objects are shared with the source, not cloned; the other fields are plain
        // values.
        this.fillColor = copy.fillColor;
        this.strokeColor = copy.strokeColor;
        this.fillAlpha = copy.fillAlpha;
        this.strokeAlpha = copy.strokeAlpha;
        this.strokeWidth = copy.strokeWidth;
        this.trimPathStart = copy.trimPathStart;
        this.trimPathEnd = copy.trimPathEnd;
        this.trimPathOffset = copy.trimPathOffset;
        this.strokeLineCap = copy.strokeLineCap;
        this.strokeLineJoin = copy.strokeLineJoin;
        this.strokeMiterLimit = copy.strokeMiterLimit;
    }
}
