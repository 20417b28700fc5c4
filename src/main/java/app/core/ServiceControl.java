/*
 * Declares three operations, start2, stop2 and release, that implementers supply.
 */
package app.core;

public interface ServiceControl {
    void start2();
    void stop2();
    void release();
}
