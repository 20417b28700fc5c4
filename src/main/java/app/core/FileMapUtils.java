/*
 * Writes a ByteBuffer to a file and maps a file read-only into memory. Both methods open a
 * RandomAccessFile and its channel. Their finally blocks close both and ignore close errors, so a
 * failed write or map still releases them.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

/** Mapeamento de arquivos em memória. */
public abstract class FileMapUtils {
    public static final AtomicReference holder = new AtomicReference();

    public static void writeBuffer(java.nio.ByteBuffer src, File f) throws java.io.IOException {
        // The buffer is rewound first, so its contents from index 0 up to the limit are written
        // whatever its position was.
        src.position(0);
        FileChannel outputChannel = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, "rw");
            outputChannel = raf.getChannel();
            outputChannel.write(src);
            // force(false) flushes the file content to storage without also forcing metadata
            // updates.
            outputChannel.force(false);
            outputChannel.close();
            raf.close();
        } finally {
            try {
                if (outputChannel != null) outputChannel.close();
            } catch (IOException e) {
            }
            try {
                if (raf != null) raf.close();
            } catch (IOException e) {
            }
        }

    }

    public static java.nio.MappedByteBuffer mapFile(File f) throws java.io.IOException {
        java.io.RandomAccessFile raf = null;
        java.nio.channels.FileChannel vc = null;
        java.nio.MappedByteBuffer mbb;
        try {
            long fileSize = f.length();
            // A MappedByteBuffer is indexed by int, so files longer than Integer.MAX_VALUE bytes
            // cannot be mapped in one piece.
            if (fileSize > 2147483647L) {
                throw new java.io.IOException("File too large to map into memory");
            }
            if (fileSize == 0L) {
                throw new java.io.IOException("File unsuitable for memory mapping");
            }
            raf = new java.io.RandomAccessFile(f, "r");
            vc = raf.getChannel();
            // load() pulls the mapped pages into memory, and the mapping stays usable after the
            // channel and file are closed below.
            mbb = vc.map(java.nio.channels.FileChannel.MapMode.READ_ONLY, 0L, fileSize).load();
        } finally {
            try {
                if (vc != null) vc.close();
            } catch (java.io.IOException e) {
            }
            try {
                if (raf != null) raf.close();
            } catch (java.io.IOException e) {
            }
        }
        return mbb;
    }

}
