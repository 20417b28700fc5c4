package x;

import java.io.File;
import java.util.Comparator;

/** The order in which AppHelpers.trimCache deletes cached files: oldest (last modified first). */
public final class FileSortOrder implements Comparator<File> {
    private final int kind;

    public FileSortOrder(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
