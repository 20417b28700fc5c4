/*
 * Immutable pair of a Class and a Glide Encoder, both set once in the constructor.
 */
package app.core;

public final class ClassBinding {
    public final Class clazz;
    public final com.bumptech.glide.load.Encoder provider;

    public ClassBinding(Class cls, com.bumptech.glide.load.Encoder loaderRef) {
        this.clazz = cls;
        this.provider = loaderRef;
    }
}
