package app.core;

public abstract class ConnectionListener {
    /**
     * Default only checks that both arguments are non-null; subclasses may override.
     */
    public void onConnected(Connection connection, ConnectionSettings connectionSettings) {
        Checks.checkParameterNotNull("connection", connection);
        Checks.checkParameterNotNull("settings", connectionSettings);
    }

    public abstract void onFrame(Frame frame);

    /**
     * Shared listener for callers that supply none.
     */
    public static final NoOpConnectionListener defaultHandler = new NoOpConnectionListener();
}
