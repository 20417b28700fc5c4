package app.core;

/**
 * Fixed pairing of a class with its LoaderRef. Neither value is checked for null.
 */
public final class ClassBinding {
    public final Class clazz;
    public final LoaderRef provider;

    public ClassBinding(Class cls, LoaderRef loaderRef) {
        this.clazz = cls;
        this.provider = loaderRef;
    }
}
