/*
 * Interface for one stack frame that links to its caller's frame.
 */
package app.core;

public interface StackFrameInfo {
    StackFrameInfo getCallerFrame();

    StackTraceElement getStackTraceElement();
}
