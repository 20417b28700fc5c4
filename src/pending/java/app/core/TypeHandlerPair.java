package app.core;

/**
 * Immutable pairing of a model class with the handler registered for it.
 */
public final class TypeHandlerPair {
    public final Class modelClass;
    public final TypeHandler handler;

    public TypeHandlerPair(Class modelClass, TypeHandler handler) {
        this.modelClass = modelClass;
        this.handler = handler;
    }
}
