/*
 * Abstract base for attaching to and detaching from an InsetsCompat and for creating an
 * InsetsSnapshot; neither constructor stores anything, and resetState does nothing.
 */
package app.core;

public abstract class AbstractDispatcher {
    public AbstractDispatcher() {
        this(new InsetsSnapshot());
    }

    public abstract void attach(InsetsCompat insetsCompat);

    public abstract InsetsSnapshot createPolicy();

    public abstract void detach(InsetsCompat insetsCompat);

    public AbstractDispatcher(InsetsSnapshot insetsSnapshot) {
    }

    public final void resetState() {
    }
}
