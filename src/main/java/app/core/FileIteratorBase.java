package app.core;

import java.io.File;

/**
 * State of one directory level of a file tree walk: next() gives the next file under root, or
 * null when the level is done.
 */
public abstract class FileIteratorBase {
    public final File root;

    public FileIteratorBase(File root) {
        this.root = root;
    }

    public abstract File next();
}
