package app.core;

import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.util.ArrayDeque;

public abstract class RecycledPool implements ComponentFactory {
    public final Object pool;

    public RecycledPool() {
        // Garante a inicialização estática de HashUtil
        char[] hexChars = HashUtil.HEX_CHARS;
        this.pool = new ArrayDeque<>(20);
    }

    public void recycle(Poolable holder) {
        ArrayDeque<Poolable> byteBuffer = (ArrayDeque<Poolable>) this.pool;
        // At most 20 holders are kept; any extra one is dropped, not queued.
        if (byteBuffer.size() < 20) {
            byteBuffer.offer(holder);
        }
    }

    @Override
    public ModelLoader create(MultiModelLoaderFactory registry) {
        // pool is treated as a FileOpener here, which holds only for instances made with the
        // second constructor.
        return new FileLoader((FileLoader.FileOpener) this.pool);
    }

    public RecycledPool(FileLoader.FileOpener source) {
        this.pool = source;
    }
}
