package app.core;

import java.util.logging.Logger;

/**
 * The Logger is created on first use, not at construction; the constructor parameter named logger
 * is the Class whose name is used.
 */
public final class LazyLogger {

    public final String className;
    public final Object lock;

    /**
     * Volatile, so a thread reading it outside the lock sees a fully assigned reference.
     */
    private volatile Logger logger;

    public LazyLogger(Class logger) {
        this.lock = new Object();
        this.className = logger.getName();
    }

    /**
     * @return the {@linkplain Logger} whose name is the name of the Class passed in constructor.
     */
    public final Logger getLogger() {
        // 1. Verificação rápida (volatile read)
        Logger result = this.logger;
        if (result != null) {
            return result;
        }

        // 2. Trava para criação única
        synchronized (lock) {

            // 3. Segunda verificação (double-checked locking)
            result = this.logger;
            if (result == null) {
                // 4. Inicialização e atribuição final
                // O valor é atribuído ao campo volatile 'logger'
                result = this.logger = Logger.getLogger(className);
            }
        }
        return result;
    }
}
