/*
 * Immutable triple of a from class, a to class and the ComponentFactory stored with them.
 */
package app.core;

public final class TypeConverterEntry {
    public final Class fromType;
    public final ComponentFactory converter;
    public final Class toType;

    public TypeConverterEntry(Class fromType, Class toType, ComponentFactory converter) {
        this.fromType = fromType;
        this.toType = toType;
        this.converter = converter;
    }
}
