package com.pribenia.flix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import app.core.AndroidApiHelper;
import app.core.DnsVpnPrefs;
import app.core.CompatHelpers;
import app.core.CompatUtils;
import app.core.DnsVpnController;
import app.core.DnsVpnProfile;

/**
 * The DNS "VPN": a VPN interface without routes whose DNS servers are those of the chosen
 * profile, kept in the foreground with notification 9231 on channel dns_vpn_channel.
 */
public final class DnsVpnService extends VpnService {

    private ParcelFileDescriptor vpnInterface;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final DnsVpnProfile profile = DnsVpnPrefs.selectedProfile(this);
        startForegroundNotification(profile);
        closeInterface();
        try {
            vpnInterface = new Builder()
                    .setSession("VPN DNS")
                    .addAddress("10.0.0.2", 32)
                    .addDnsServer(profile.dns1)
                    .addDnsServer(profile.dns2)
                    .establish();
        } catch (Exception e) {
            vpnInterface = null;
        }
        // establish() gives null when the VPN consent is missing or was revoked.
        if (vpnInterface == null) {
            stopVpn();
            return START_NOT_STICKY;
        }
        DnsVpnController.setStatus(DnsVpnController.Status.CONNECTED);
        return START_STICKY;
    }

    private void startForegroundNotification(DnsVpnProfile profile) {
        final NotificationManager nm = getSystemService(NotificationManager.class);
        if (AndroidApiHelper.getDnsVpnChannel(nm) == null) {
            final NotificationChannel channel = AndroidApiHelper.createDnsVpnChannel();
            AndroidApiHelper.setDnsChannelDescription(channel);
            nm.createNotificationChannel(channel);
        }
        final Notification notification = new Notification.Builder(this, "dns_vpn_channel")
                .setContentTitle("VPN DNS")
                .setContentText(profile.name)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setOngoing(true)
                .build();
        // The special-use foreground type (1073741824) exists from API 34.
        if (Build.VERSION.SDK_INT >= 34) {
            CompatHelpers.startForegroundService(this, notification);
        } else {
            startForeground(9231, notification);
        }
    }

    private void closeInterface() {
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (Exception ignored) {
            }
            vpnInterface = null;
        }
    }

    private void stopVpn() {
        closeInterface();
        CompatUtils.stopForegroundService(this);
        // onDestroy reports DISCONNECTED.
        stopSelf();
    }

    @Override
    public void onRevoke() {
        stopVpn();
    }

    @Override
    public void onDestroy() {
        closeInterface();
        DnsVpnController.setStatus(DnsVpnController.Status.DISCONNECTED);
        super.onDestroy();
    }
}
