/*
 * Adapts ImageDecoder-based bitmap decoding to two input kinds: kind 0 decodes a ByteBuffer
 * directly, while any other kind first reads an InputStream to its end into memory and copies the
 * bytes into a direct ByteBuffer. Both paths hand the resulting ImageDecoder source, with the
 * requested size and options, to the one BitmapDecoderWrapper created per adapter. The stream path
 * borrows a shared 16 KB read buffer from FileMapUtils.holder and puts it back afterwards.
 */
package app.core;

import android.graphics.ImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public final class BitmapDecoderAdapter implements ResourceDecoder {
    public final BitmapDecoderWrapper decoder;
    public final int kind;

    public BitmapDecoderAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.decoder = new BitmapDecoderWrapper();
                return;
            default:
                this.decoder = new BitmapDecoderWrapper();
                return;
        }
    }

    @Override // app.core.ResourceDecoder
    public final boolean handles(Object obj, Options loadOptions) {
        switch (this.kind) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                return true;
            default:
                InputStream inputStream = (InputStream) obj;
                return true;
        }
    }

    @Override // app.core.ResourceDecoder
    public final Resource decode(Object obj, int width, int height, Options loadOptions) throws IOException {
        BitmapDecoderWrapper decoder = this.decoder;
        ImageDecoder.Source source;
        switch (this.kind) {
            case 0:
                source = ImageDecoder.createSource((ByteBuffer) obj);
                break;
            default:
                InputStream inputStream = (InputStream) obj;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream(16384);
                // Reuse the shared read buffer when it is free
                AtomicReference holder = FileMapUtils.holder;
                // getAndSet(null) gives this call sole use of the buffer; a concurrent decode that
                // finds null allocates its own.
                byte[] buffer = (byte[]) holder.getAndSet(null);
                if (buffer == null) {
                    buffer = new byte[16384];
                }
                while (true) {
                    // For example, a 40,000-byte stream may arrive as reads of 16384, 16384 and
                    // 7232 bytes, followed by -1.
                    int read = inputStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                holder.set(buffer);
                byte[] bytes = outputStream.toByteArray();
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bytes.length);
                byteBuffer.put(bytes);
                // put leaves the position at the end, so it is reset to 0 for the source to see
                // the bytes.
                byteBuffer.position(0);
                source = ImageDecoder.createSource(byteBuffer);
                break;
        }
        return decoder.decodeSource(source, width, height, loadOptions);
    }
}
