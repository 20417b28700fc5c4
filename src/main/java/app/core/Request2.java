/*
 * Declares a request's lifecycle (begin, pause and clear), its state checks, and a test for
 * equivalence with another request.
 */
package app.core;

public interface Request2 {
    public void begin();

    public void pause();

    public void clear();

    public boolean isComplete();

    public boolean isResourceSet();

    public boolean isRunning();

    public boolean isCleared();

    public boolean isEquivalentTo(Request2 other);
}
