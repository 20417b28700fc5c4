/*
 * Copies one source path to a target path after checking that the source exists and clearing away
 * any existing target. A source directory only gets a matching empty directory made at the target;
 * a source file has its parent directories made and its bytes streamed across. Both streams are
 * closed even when the copy fails.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.io.FileAlreadyExistsException;
import kotlin.io.FileSystemException;
import kotlin.io.NoSuchFileException;

public abstract class FileUtils {
    public static void copyRecursively(File $this$copyRecursively, File target) throws IOException {

        // If the source does not exist
        
        if (!$this$copyRecursively.exists()) {
            // Thrown before the target is touched, so a missing source leaves an existing target
            // in place.
            throw new NoSuchFileException($this$copyRecursively, null, "The source file doesn't exist.");
        }

        // If the destination already exists, delete it
        
        if (target.exists()) {
            // File.delete returns false for a non-empty directory, so a target directory that has
            // contents ends the copy here.
            if (!target.delete()) {
                // Could not delete the destination

                throw new FileAlreadyExistsException($this$copyRecursively, target, "Tried to overwrite the destination, but failed to delete it.");
            }
        }

        // The target was removed above, so mkdirs returning false means the directory could not be
        // made.
        if ($this$copyRecursively.isDirectory()) {
            // The original file is a folder
      
            if (!target.mkdirs()) {

                // Could not create the folder
                throw new FileSystemException($this$copyRecursively, target, "Failed to create target directory.");
            }
        } else {
            // The original file is not a folder, so copy its contents
           
            File parentFile = target.getParentFile();

            // getParentFile is null for a bare relative name; the mkdirs result is ignored, and a
            // failure shows up when the output stream opens.
            if (parentFile != null) {
                parentFile.mkdirs();
            }

            FileInputStream inputStream = new FileInputStream($this$copyRecursively);
            // Holds the failure, if any, so closeFinally can add a close error to it as suppressed
            // rather than replace it.
            Throwable invokeNullCoalesce = null;

            try {
                FileOutputStream outputStream = new FileOutputStream(target);
                Throwable invokeNullCoalesce2 = null;

                try {
                    // Copies in 8192-byte chunks until the input is exhausted.
                    kotlin.io.ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                } catch (Throwable e) {
                    invokeNullCoalesce2 = e;
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(outputStream, invokeNullCoalesce2);
                }
            } catch (Throwable e) {
                invokeNullCoalesce = e;
                throw e;
            } finally {
                kotlin.io.CloseableKt.closeFinally(inputStream, invokeNullCoalesce);
            }
        }

    }
}
