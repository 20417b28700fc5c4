/*
 * Immutable pair linking a model class to the Glide ResourceEncoder paired with it.
 */
package app.core;

public final class TypeHandlerPair {
    public final Class modelClass;
    public final com.bumptech.glide.load.ResourceEncoder handler;

    public TypeHandlerPair(Class modelClass, com.bumptech.glide.load.ResourceEncoder handler) {
        this.modelClass = modelClass;
        this.handler = handler;
    }
}
