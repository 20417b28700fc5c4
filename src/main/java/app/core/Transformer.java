/*
 * Glide Transformation whose transform takes a context, a resource and the target width and
 * height.
 */
package app.core;

public interface Transformer extends com.bumptech.glide.load.Transformation {
    com.bumptech.glide.load.engine.Resource transform(android.content.Context context, com.bumptech.glide.load.engine.Resource task, int width, int height);
}
