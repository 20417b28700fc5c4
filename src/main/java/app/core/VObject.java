package app.core;

/**
 * A node of a vector drawing tree drawn by VectorPathRenderer: a VGroup or a VPathBase. A named
 * node is registered under its name when its tree is copied.
 */
public abstract class VObject {
    /**
     * This may be null; unnamed nodes are not registered when a tree is copied.
     */
    public String name;
}
