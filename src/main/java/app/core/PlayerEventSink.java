/*
 * Joins Marker2 and PlayerEventListener2 into one type, adding no members.
 */
package app.core;

public interface PlayerEventSink extends Marker2, PlayerEventListener2 {
}
