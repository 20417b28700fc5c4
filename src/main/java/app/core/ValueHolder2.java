package app.core;

/**
 * A holder the compiled code shares between several owners (R8-merged): each reads the one field it uses,
 * value, item, cache or host.
 */
public class ValueHolder2 {
    /**
     * All four start null, and nothing here ties one to another.
     */
    public Object value;
    public Object item;
    public Object cache;
    public Object host;
}
