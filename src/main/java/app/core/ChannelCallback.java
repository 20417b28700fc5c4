package app.core;

/**
 * Callback handed to ChannelListAdapter2 by Premium4UnifiedActivity; the adapter only stores it.
 */
public interface ChannelCallback {
}
