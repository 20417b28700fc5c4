package app.core;

import android.graphics.Matrix;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

/**
 * A group of a vector drawing tree: its own transform, the matrix stacked from its parents while
 * drawing (localMatrix) and its children, groups and paths.
 */
public final class VGroup extends VObject {
    public final Matrix localMatrix = new Matrix();
    public final Matrix transform = new Matrix();
    public final ArrayList children = new ArrayList();

    public VGroup() {
    }

    /** Deep copy of the subtree; named groups and paths of the copy are put into targets. */
    public VGroup(VGroup copy, ArrayMap targets) {
        this.name = copy.name;
        if (this.name != null) {
            // The copy, not the source, is registered, so targets point into the new tree. A later
            // node with the same name replaces the earlier entry.
            targets.put(this.name, this);
        }
        // localMatrix is not copied, because it is rebuilt from the parents while drawing.
        this.transform.set(copy.transform);
        for (int i = 0; i < copy.children.size(); i++) {
            Object child = copy.children.get(i);
            if (child instanceof VGroup) {
                this.children.add(new VGroup((VGroup) child, targets));
            } else {
                VPathBase path;
                if (child instanceof VFullPath) {
                    path = new VFullPath((VFullPath) child);
                } else if (child instanceof VClipPath) {
                    path = new VClipPath((VClipPath) child);
                } else {
                    // Only groups, full paths and clip paths may appear as children.
                    throw new IllegalStateException("Unknown object in the tree!");
                }
                this.children.add(path);
                if (path.name != null) {
                    targets.put(path.name, path);
                }
            }
        }
    }
}
