/*
 * Contract for building a Glide ModelLoader from a multi-model loader registry.
 */
package app.core;

public interface ComponentFactory {
    com.bumptech.glide.load.model.ModelLoader create(com.bumptech.glide.load.model.MultiModelLoaderFactory registry);
}
