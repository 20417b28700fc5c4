/*
 * Offers static wrappers that each forward to one platform call added in newer API levels. Callers
 * should only use them on devices that provide those calls.
 */
package app.core;

import android.app.Notification;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.net.ssl.SSLSockets;

import com.pribenia.flix.DnsVpnService;

import javax.net.ssl.SSLSocket;

public abstract class CompatHelpers {
    public static void setCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }

    public static void setOffloadedPlayback(AudioTrack.Builder builder, boolean offloaded) {
        builder.setOffloadedPlayback(offloaded);
    }

    public static void startForegroundService(DnsVpnService dnsVpnService, Notification notification) {
        // Puts the VPN service in the foreground with the fixed notification id 9231 and the given
        // notification. The third argument is passed through as the foreground service type.
        dnsVpnService.startForeground(9231, notification, 1073741824);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        // Turns on TLS session tickets for the socket, so later handshakes can resume the session.
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
