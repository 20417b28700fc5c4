package app.core;

import java.util.ArrayDeque;

public abstract class RecycledPool implements ComponentFactory {
    public final Object pool;

    public RecycledPool() {
        // Garante a inicialização estática de HashUtil
        char[] hexChars = HashUtil.HEX_CHARS;
        this.pool = new ArrayDeque<>(20);
    }

    public void recycle(PoolEntry holder) {
        ArrayDeque<PoolEntry> byteBuffer = (ArrayDeque<PoolEntry>) this.pool;
        // At most 20 holders are kept; any extra one is dropped, not queued.
        if (byteBuffer.size() < 20) {
            byteBuffer.offer(holder);
        }
    }

    @Override
    public Component build(ComponentRegistry registry) {
        // pool is treated as a ComponentSource here, which holds only for instances made with the
        // second constructor.
        return new ComponentAdapter(2, (ComponentSource) this.pool);
    }

    public RecycledPool(ComponentSource source) {
        this.pool = source;
    }
}
