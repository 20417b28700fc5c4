package app.core;

/**
 * Turns one task into another based on the load options.
 */
public interface Converter {
    Task convert(Task task, LoadOptions loadOptions);
}
