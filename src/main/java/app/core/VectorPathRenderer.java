/*
 * Draws a tree of vector groups and paths onto a Canvas, scaled from viewport units to the
 * requested pixel size. drawGroupTree walks the tree depth first and folds each group's transform
 * into its localMatrix. Clip paths are applied to the canvas, and full paths are filled and
 * stroked with two reusable Paints. pathBuffer, renderPath, finalMatrix and pathMeasure are
 * scratch objects reused by every call, so drawing is not reentrant. The copy constructor rebuilds
 * the group tree and registers the copy under rootName in targetsByName.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import androidx.collection.ArrayMap;
import androidx.core.content.res.ComplexColorCompat;
import androidx.core.graphics.PathParser.PathDataNode;

import java.util.ArrayList;

public final class VectorPathRenderer {
    /**
     * Static and shared by every instance, so changing it would affect all renderers.
     */
    public static final Matrix IDENTITY_MATRIX = new Matrix();
    public final VGroup rootGroup;
    /**
     * Scratch path rebuilt from each path's nodes; trimming rewrites it in place.
     */
    public final Path pathBuffer;
    /**
     * Scratch path that holds the transformed geometry actually clipped or drawn.
     */
    public final Path renderPath;
    /**
     * Scratch matrix holding the group matrix followed by the viewport-to-pixel scale; it is
     * reused for every path.
     */
    public final Matrix finalMatrix = new Matrix();

    public float baseWidth = 0.0F;
    public float baseHeight = 0.0F;
    /**
     * The coordinate space that paths are written in. Drawing divides by these values, so they
     * must be non-zero before drawTree runs.
     */
    public float viewportWidth = 0.0F;
    public float viewportHeight = 0.0F;
    /**
     * Range 0..255; getAlpha and setAlpha convert to and from 0..1.
     */
    public int rootAlpha = 255;
    public String rootName = null;
    public Boolean hasTint = null;
    public Paint strokePaint;
    public Paint fillPaint;
    /**
     * Name lookup table, passed to the group copy constructor during cloning; the root renderer is
     * added under rootName.
     */
    public final ArrayMap targetsByName;
    /**
     * Created on the first trimmed path and then reused.
     */
    public PathMeasure pathMeasure;

    public VectorPathRenderer() {
        this.targetsByName = new ArrayMap(0);
        this.rootGroup = new VGroup();
        this.pathBuffer = new Path();
        this.renderPath = new Path();
    }

    /**
     * Copies sizes, alpha, name and tint flag, and clones the group tree into this instance's own
     * targetsByName. Paints and PathMeasure stay null until the first draw creates them.
     */
    public VectorPathRenderer(VectorPathRenderer o) {
        this.targetsByName = new ArrayMap(0);
        this.rootGroup = new VGroup(o.rootGroup, this.targetsByName);
        this.pathBuffer = new Path(o.pathBuffer);
        this.renderPath = new Path(o.renderPath);
        this.baseWidth = o.baseWidth;
        this.baseHeight = o.baseHeight;
        this.viewportWidth = o.viewportWidth;
        this.viewportHeight = o.viewportHeight;
        this.rootAlpha = o.rootAlpha;
        this.rootName = o.rootName;
        String str = o.rootName;
        if (str != null) {
            this.targetsByName.put(str, this);
        }
        this.hasTint = o.hasTint;
    }

    /**
     * matrix is the parent's accumulated transform; width and height are the target size in
     * pixels.
     */
    public final void drawGroupTree(VGroup group, Matrix matrix, Canvas canvas, int width, int height) {
        group.localMatrix.set(matrix);
        Matrix transform = group.transform;
        Matrix stackedMatrix = group.localMatrix;
        // preConcat applies the group's own transform to points before the parent's matrix.
        stackedMatrix.preConcat(transform);
        // Saved so that clips from this group's paths affect only its later children and
        // descendants; restore at the end undoes them.
        canvas.save();
        int index = 0;
        while (true) {
            ArrayList children = group.children;
            if (index >= children.size()) {
                break;
            }
            VObject child = (VObject) children.get(index);
            if (child instanceof VGroup) {
                drawGroupTree((VGroup) child, stackedMatrix, canvas, width, height);
            } else if (child instanceof VPathBase) {
                VPathBase path = (VPathBase) child;
                // Example: a 24x24 viewport drawn at 48x96 gives scaleX 2, scaleY 4 and minScale
                // 2, and minScale is used for stroke width.
                float scaleX = width / this.viewportWidth;
                float scaleY = height / this.viewportHeight;
                float minScale = Math.min(scaleX, scaleY);
                Matrix pathMatrix = this.finalMatrix;
                pathMatrix.set(stackedMatrix);
                pathMatrix.postScale(scaleX, scaleY);
                // How much the stacked matrix scales lengths; used for the stroke width
                float[] vectors = {0.0F, 1.0F, 1.0F, 0.0F};
                stackedMatrix.mapVectors(vectors);
                float lengthA = (float) Math.hypot(vectors[0], vectors[1]);
                float lengthB = (float) Math.hypot(vectors[2], vectors[3]);
                float cross = vectors[0] * vectors[3] - vectors[1] * vectors[2];
                float maxLength = Math.max(lengthA, lengthB);
                float matrixScale;
                if (maxLength > 0.0F) {
                    // This is the absolute determinant over the longer mapped unit vector.
                    // Example: a scale of (3,2) maps the vectors to (0,2) and (3,0), so cross is
                    // -6, the longest length is 3 and matrixScale is 2.
                    matrixScale = Math.abs(cross) / maxLength;
                } else {
                    matrixScale = 0.0F;
                }
                // A transform that collapses to zero scale skips the path entirely, with no clip
                // and no drawing.
                if (matrixScale != 0.0F) {
                    Path buffer = this.pathBuffer;
                    buffer.reset();
                    PathDataNode[] nodes = path.nodes;
                    // Null nodes leave the buffer empty, so an empty path is clipped or drawn.
                    if (nodes != null) {
                        PathDataNode.nodesToPath(nodes, buffer);
                    }
                    Path target = this.renderPath;
                    target.reset();
                    if (path instanceof VClipPath) {
                        // A fillType of 0 maps to WINDING; any other value maps to EVEN_ODD.
                        target.setFillType(path.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                        target.addPath(buffer, pathMatrix);
                        // The clip also applies to later siblings in this group, until the group's
                        // restore.
                        canvas.clipPath(target);
                    } else {
                        VFullPath fullPath = (VFullPath) path;
                        float trimStart = fullPath.trimPathStart;
                        // Trimming applies unless the range is exactly 0 to 1.
                        if (trimStart != 0.0F || fullPath.trimPathEnd != 1.0F) {
                            float offset = fullPath.trimPathOffset;
                            // Example: start 0.6, end 0.9 and offset 0.3 give start 0.9 and end
                            // 0.2, a range that wraps. An end of exactly 1 with offset 0 becomes 0
                            // and is also treated as a wrap to the path's end.
                            float start = (trimStart + offset) % 1.0F;
                            float end = (fullPath.trimPathEnd + offset) % 1.0F;
                            if (this.pathMeasure == null) {
                                this.pathMeasure = new PathMeasure();
                            }
                            // forceClosed is false, so open contours are measured as drawn.
                            this.pathMeasure.setPath(buffer, false);
                            float length = this.pathMeasure.getLength();
                            float startDistance = start * length;
                            float endDistance = end * length;
                            buffer.reset();
                            // For a wrapped range, the tail from start to the path's end and the
                            // head from 0 to end are both appended to the emptied buffer, each
                            // starting with a moveTo.
                            if (startDistance > endDistance) {
                                this.pathMeasure.getSegment(startDistance, length, buffer, true);
                                this.pathMeasure.getSegment(0.0F, endDistance, buffer, true);
                            } else {
                                this.pathMeasure.getSegment(startDistance, endDistance, buffer, true);
                            }
                            buffer.rLineTo(0.0F, 0.0F);
                        }
                        target.addPath(buffer, pathMatrix);
                        ComplexColorCompat fillColor = fullPath.fillColor;
                        // Filled only when there is a shader or a non-zero color; color 0, fully
                        // transparent, skips the fill.
                        if ((Shader) fillColor.getShader() != null || fillColor.getColor() != 0) {
                            if (this.fillPaint == null) {
                                (this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL);
                            }
                            Paint paint = this.fillPaint;
                            Shader shader = (Shader) fillColor.getShader();
                            if (shader != null) {
                                // The shader gets the path's matrix so the gradient stays aligned
                                // with the scaled path; fillAlpha sets the paint alpha.
                                shader.setLocalMatrix(pathMatrix);
                                paint.setShader(shader);
                                paint.setAlpha(Math.round(fullPath.fillAlpha * 255.0F));
                            } else {
                                paint.setShader(null);
                                paint.setAlpha(255);
                                int color = fillColor.getColor();
                                float alpha = fullPath.fillAlpha;
                                PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
                                // RGB is kept and the color's own alpha is scaled by fillAlpha:
                                // 0x80FF0000 with fillAlpha 0.5 gives alpha 64, which is
                                // 0x40FF0000.
                                paint.setColor(color & 0xffffff | (int) (Color.alpha(color) * alpha) << 24);
                            }
                            // Cleared because the same Paint is reused for every path.
                            paint.setColorFilter(null);
                            target.setFillType(fullPath.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                            canvas.drawPath(target, paint);
                        }
                        ComplexColorCompat strokeColor = fullPath.strokeColor;
                        if ((Shader) strokeColor.getShader() != null || strokeColor.getColor() != 0) {
                            if (this.strokePaint == null) {
                                (this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.STROKE);
                            }
                            Paint paint = this.strokePaint;
                            // Join and cap are set only when present, so a null keeps whatever the
                            // previous path left on this reused Paint.
                            Paint.Join join = fullPath.strokeLineJoin;
                            if (join != null) {
                                paint.setStrokeJoin(join);
                            }
                            Paint.Cap cap = fullPath.strokeLineCap;
                            if (cap != null) {
                                paint.setStrokeCap(cap);
                            }
                            paint.setStrokeMiter(fullPath.strokeMiterLimit);
                            Shader shader = (Shader) strokeColor.getShader();
                            if (shader != null) {
                                shader.setLocalMatrix(pathMatrix);
                                paint.setShader(shader);
                                paint.setAlpha(Math.round(fullPath.strokeAlpha * 255.0F));
                            } else {
                                paint.setShader(null);
                                paint.setAlpha(255);
                                int color = strokeColor.getColor();
                                float alpha = fullPath.strokeAlpha;
                                PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
                                paint.setColor(color & 0xffffff | (int) (Color.alpha(color) * alpha) << 24);
                            }
                            paint.setColorFilter(null);
                            // Stroke width in viewport units times both scales: width 2,
                            // matrixScale 1 and minScale 2 give 4 px.
                            paint.setStrokeWidth(fullPath.strokeWidth * (matrixScale * minScale));
                            canvas.drawPath(target, paint);
                        }
                    }
                }
            }
            index++;
        }
        canvas.restore();
    }

    public int getRootAlpha() {
        return this.rootAlpha;
    }

    public float getAlpha() {
        // Example: rootAlpha 128 gives about 0.502.
        return ((float) getRootAlpha()) / 255.0f;
    }

    public void setRootAlpha(int i) {
        this.rootAlpha = i;
    }

    public void setAlpha(float f) {
        // The cast truncates, so 0.5 gives 127, not 128.
        setRootAlpha((int) (f * 255.0f));
    }
}
