/*
 * Walks one directory level lazily: the first getFile call lists the directory, later calls hand
 * out each child in listing order, then the directory itself once, then null. When listFiles gives
 * null, as for a plain file or a failed listing, only the directory itself is returned before
 * null.
 */
package app.core;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class FileIterator extends FileSource {
    public boolean rootReturned;
    public File[] children;
    public int childIndex;
    public boolean listed;
    public final WalkOptions owner;

    public FileIterator(WalkOptions fileWalker, File file) {
        super(file);
        this.owner = fileWalker;
    }

    @Override // app.core.FileSource
    public final File getFile() {
        // Lists at most once: a non-null array, even an empty one, or the listed flag set after a
        // null result stops any later call from listing again.
        if (!this.listed && this.children == null) {
            this.owner.handler.getClass();
            File[] listFiles = this.file.listFiles();
            this.children = listFiles;
            if (listFiles == null) {
                this.owner.handler.getClass();
                this.listed = true;
            }
        }
        File[] fileArr2 = this.children;
        if (fileArr2 != null && this.childIndex < fileArr2.length) {
            Intrinsics.checkNotNull(fileArr2);
            File[] fileArr3 = this.children;
            int i = this.childIndex;
            this.childIndex = i + 1;
            return fileArr3[i];
        } else if (this.rootReturned) {
            this.owner.handler.getClass();
            return null;
        } else {
            this.rootReturned = true;
            return this.file;
        }
    }
}
