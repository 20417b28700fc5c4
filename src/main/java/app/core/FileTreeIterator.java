/*
 * Walks one directory level: the first getFile call returns the root, later calls return its
 * direct children in listFiles order, then null once they run out. The child array is listed
 * lazily on the first child request and cached, with index as the cursor into it.
 */
package app.core;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class FileTreeIterator extends FileSource {
    public boolean visitedRoot;
    public File[] children;
    public int index;
    public final WalkOptions owner;

    public FileTreeIterator(WalkOptions outer, File root) {
        super(root);
        this.owner = outer;
    }

    @Override
    public final File getFile() {
        File[] childrenTmp;
        boolean visRoot = this.visitedRoot;
        File r = this.file;
        WalkOptions outer = this.owner;
        if (!visRoot) {
            outer.handler.getClass();
            this.visitedRoot = true;
            return r;
        }

        childrenTmp = this.children;
        // Once every child has been returned, getFile gives null.
        if (childrenTmp != null && this.index >= childrenTmp.length) {
            outer.handler.getClass();
            return null;
        }

        if (childrenTmp == null) {
            childrenTmp = r.listFiles();
            this.children = childrenTmp;
            // listFiles gives null for a non-directory or on an I/O error; that, like an empty
            // directory, ends the walk with null.
            if (childrenTmp == null) {
                outer.handler.getClass();
            }

            childrenTmp = this.children;
            if (childrenTmp == null || childrenTmp.length == 0) {
                outer.handler.getClass();
                return null;
            }
        }

        childrenTmp = this.children;
        Intrinsics.checkNotNull(childrenTmp);
        int index;
        index = this.index;
        this.index = index + 1;
        return childrenTmp[index];
    }
}
