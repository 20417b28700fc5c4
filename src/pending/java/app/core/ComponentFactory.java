package app.core;

/**
 * Builds a ModelLoader, with the registry passed in so the loader can look up other loaders.
 */
public interface ComponentFactory {
    ModelLoader create(LoaderRegistry registry);
}
