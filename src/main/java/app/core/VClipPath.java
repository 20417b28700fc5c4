package app.core;

/**
 * A path of a vector drawing tree that clips the later children of its group.
 */
public final class VClipPath extends VPathBase {
    public VClipPath() {
    }

    /**
     * This copies the name, path data and fill type; a clip path has no fields of its own.
     */
    public VClipPath(VClipPath copy) {
        super(copy);
    }
}
