package app.core;

import java.util.logging.Logger;

public abstract class LoggerHolder {
    /**
     * Shared logger, created once at class load under the fixed name shown.
     */
    public static final Logger LOGGER = Logger.getLogger("x.Zf");
}
