/*
 * Static helpers that each make exactly one framework call or field write, so callers can keep
 * newer platform APIs out of their own method bodies. The notification-channel helpers create,
 * describe, look up and un-badge the channel whose id is "dns_vpn_channel". The
 * BitmapFactory.Options helpers set or null the color-space and config fields before or after a
 * decode. The remaining helpers disable a button's focus highlight, start an audio-focus builder,
 * set a configuration's color mode and register a broadcast receiver with a flags argument.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.widget.Button;

import com.pribenia.flix.HomeActivity;

/**
 * Static wrappers around framework APIs added in newer platform versions.
 */
@SuppressWarnings("unused")
public abstract class AndroidApiHelper {

    /**
     * The id must equal the one looked up in getDnsVpnChannel. The channel does nothing until it
     * is passed to NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createDnsVpnChannel() {
        return new NotificationChannel(
            "dns_vpn_channel",
            "VPN DNS",
            NotificationManager.IMPORTANCE_LOW
        );
    }

    public static void setDnsChannelDescription(NotificationChannel channel) {
        channel.setDescription("Conexão DNS ativa");
    }

    /**
     * Returns null when no channel with this id has been created yet.
     */
    public static NotificationChannel getDnsVpnChannel(NotificationManager nm) {
        return nm.getNotificationChannel("dns_vpn_channel");
    }

    public static void disableDefaultFocusHighlight(Button btn) {
        btn.setDefaultFocusHighlightEnabled(false);
    }

    /**
     * focusGain is one of the AudioManager AUDIOFOCUS_GAIN constants. The caller still has to add
     * attributes and a listener and then call build().
     */
    public static AudioFocusRequest.Builder newAudioFocusBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Writes the packed colorMode field as given, with no masking. The caller must pass an already
     * combined value.
     */
    public static void setColorMode(Configuration config, int value) {
        config.colorMode = value;
    }

    // The flag value 4 marks the receiver as not exported.
    public static void registerDownloadReceiver(HomeActivity act, BroadcastReceiver receiver, IntentFilter filter) {
        // The receiver stays registered with the activity until it is unregistered.
        act.registerReceiver(receiver, filter, 4);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * With no preferred color space, the decoder picks the color space itself.
     */
    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    /**
     * The out fields are filled in by a decode, so clearing them lets a reused Options object
     * start without the last decode's results.
     */
    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    /**
     * Like most channel settings, this only takes effect if it is set before the channel is
     * created.
     */
    public static void hideChannelBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
