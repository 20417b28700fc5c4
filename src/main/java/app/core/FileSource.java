/*
 * Abstract base holding a File given at construction; subclasses implement getFile.
 */
package app.core;

import java.io.File;

public abstract class FileSource {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }

    public abstract File getFile();
}
