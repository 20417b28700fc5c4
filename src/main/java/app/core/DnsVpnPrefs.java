package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The preferences of the DNS "VPN" switches and the profile chosen in them. */
public final class DnsVpnPrefs {
    /** Preferences file of the DNS "VPN" switches (vpn_enabled, auto_reconnect). */
    public static final String VPN_PREFS = "dns_vpn";

    private DnsVpnPrefs() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(VPN_PREFS, 0);
    }

    public static SharedPreferences getPreferences(Context context) {
        return prefs(context);
    }

    /** The DNS profile chosen last, stored by name under "selected_profile"; DEFAULT when none matches. */
    public static DnsVpnProfile selectedProfile(Context context) {
        String name = prefs(context).getString("selected_profile", null);
        for (DnsVpnProfile profile : new DnsVpnProfile[]{DnsVpnProfile.DEFAULT, DnsVpnProfile.CLOUDFLARE,
                DnsVpnProfile.OPEN_DNS}) {
            if (profile.name.equalsIgnoreCase(name)) {
                return profile;
            }
        }
        return DnsVpnProfile.DEFAULT;
    }
}
