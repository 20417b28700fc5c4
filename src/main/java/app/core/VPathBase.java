package app.core;

import androidx.core.graphics.PathParser;

/**
 * A path of a vector drawing tree: its path data and fill type (0 winding, else even-odd).
 */
public abstract class VPathBase extends VObject {
    public PathParser.PathDataNode[] nodes;
    public int fillType;

    public VPathBase() {
    }

    public VPathBase(VPathBase copy) {
        this.name = copy.name;
        // The path data is deep-copied, so changing the copy's nodes leaves the source untouched.
        this.nodes = PathParser.deepCopyNodes(copy.nodes);
        this.fillType = copy.fillType;
    }
}
