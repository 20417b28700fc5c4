package app.core;

import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter;

/**
 * Deferred supplier that picks one of two codec adapter factory helpers by kind. Note the
 * constructor takes value first.
 */
public final class AsyncCodecFactory implements LazySupplier {
    public final int kind;
    public final int value;

    public AsyncCodecFactory(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return AsynchronousMediaCodecAdapter.Factory.b(value);
            // Any kind other than 0 uses a().
            default:
                return AsynchronousMediaCodecAdapter.Factory.a(value);
        }
    }
}
