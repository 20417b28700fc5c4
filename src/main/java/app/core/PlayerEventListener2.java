package app.core;

/**
 * Marker joined with Marker2 by PlayerEventSink; declares no members.
 */
public interface PlayerEventListener2 {
}
