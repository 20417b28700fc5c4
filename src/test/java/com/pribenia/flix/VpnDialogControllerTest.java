package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import app.core.DnsVpnPrefs;
import app.core.DnsVpnController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import stubs.StubServer;

/**
 * The DNS "VPN" modal of the unified home's settings menu (GoogleTvConfigModalShowActions3), the
 * DnsVpnService it starts and the home's auto-reconnect on resume. The device's VPN consent is
 * ShadowVpnService's prepare result; the device's VPN interface is the Builder shadow below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VpnDialogControllerTest.ShadowVpnBuilder.class)
public class VpnDialogControllerTest {
    /** Stands for the device's VPN: records the DNS servers and hands out an interface. */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        /**
         * Static so the test can read it after the service builds its interface. setUp clears it
         * for each test.
         */
        static final List<String> dnsServers = new ArrayList<>();
        @RealObject VpnService.Builder real;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            // Returns the real builder so chained calls go on. Addresses are not recorded.
            return real;
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) {
            dnsServers.add(address);
            return real;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            // createPipe gives a read end and a write end. The read end stands for the interface,
            // and a non-null result means establish succeeded.
            return ParcelFileDescriptor.createPipe()[0];
        }
    }

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseUrl.initialize(app);
        DnsVpnController.listeners.clear(); // the controller's state is static and outlives each test
        DnsVpnController.setStatus(DnsVpnController.Status.DISCONNECTED);
        // A null prepare result means consent is already given, and each test starts from there.
        ShadowVpnService.setPrepareResult(null);
        ShadowVpnBuilder.dnsServers.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty(BaseUrl.PROPERTY);
        server.stop();
    }

    private Premium4UnifiedActivity openHome() {
        return Robolectric.buildActivity(Premium4UnifiedActivity.class,
                new Intent(app, Premium4UnifiedActivity.class)).setup().get();
    }

    /** Runs the service the way the system does for the intent the app started. */
    private ServiceController<DnsVpnService> runService(Intent started) {
        // startCommand(0, 1) passes no flags and start id 1.
        assertEquals(new ComponentName(app, DnsVpnService.class), started.getComponent());
        return Robolectric.buildService(DnsVpnService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void choosingAProfileAsksForConsentStartsTheServiceAndShowsConnected() {
        Premium4UnifiedActivity home = openHome();
        // The home's resume may start the service. Cleared so that the null check below sees only
        // what the clicks start.
        shadowOf(app).clearStartedServices();
        new GoogleTvConfigModalShowActions3(home).invoke();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView status = dialog.findViewById(R.id.txtDnsVpnStatus);

        // No consent yet: the system's consent screen opens and nothing connects.
        Intent consent = new Intent("android.net.vpn.PREPARE");
        // A non-null prepare result is the consent intent the app must launch for a result.
        ShadowVpnService.setPrepareResult(consent);
        dialog.findViewById(R.id.btnDnsVpnCloudflare).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("android.net.vpn.PREPARE", asked.intent.getAction());
        assertEquals(DnsVpnController.REQUEST_VPN_CONSENT, asked.requestCode);
        // Without consent, no service is started.
        assertNull(shadowOf(app).getNextStartedService());

        // Consent given: choosing it again connects through the service.
        ShadowVpnService.setPrepareResult(null);
        dialog.findViewById(R.id.btnDnsVpnCloudflare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Conectando...", status.getText().toString());
        assertEquals("Cloudflare", DnsVpnPrefs.prefs(app).getString("selected_profile", ""));
        // The service runs only when the test builds it from the intent the app started.
        runService(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DnsVpnController.Status.CONNECTED, DnsVpnController.status());
        assertEquals("\u2713 DNS ativa", status.getText().toString());
        // The chosen profile's two DNS servers, in the order the service adds them.
        assertEquals(List.of("1.1.1.1", "1.0.0.1"), ShadowVpnBuilder.dnsServers);
    }

    @Test
    public void resumeReconnectsOnlyWhenBothSwitchesAreOn() {
        // commit() writes synchronously, so the home opened next reads these values.
        DnsVpnPrefs.prefs(app).edit().putBoolean("vpn_enabled", true).putBoolean("auto_reconnect", false)
                .putString("selected_profile", "OpenDNS").commit();
        // Each openHome builds a fresh home, and its resume decides whether to reconnect.
        openHome();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(DnsVpnController.Status.DISCONNECTED, DnsVpnController.status());

        // The profile from the first edit stays. The next edit flips only vpn_enabled, so both
        // switches end up on.
        DnsVpnPrefs.prefs(app).edit().putBoolean("vpn_enabled", false).putBoolean("auto_reconnect", true).commit();
        openHome();
        assertNull(shadowOf(app).getNextStartedService());

        DnsVpnPrefs.prefs(app).edit().putBoolean("vpn_enabled", true).commit();
        openHome();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(new ComponentName(app, DnsVpnService.class), started.getComponent());
        // CONNECTING, not CONNECTED, because the started service is never run here.
        assertEquals(DnsVpnController.Status.CONNECTING, DnsVpnController.status());
    }

    @Test
    public void turningTheVpnOffStopsTheServiceAndShowsDisconnected() {
        Premium4UnifiedActivity home = openHome();
        new GoogleTvConfigModalShowActions3(home).invoke();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDnsVpnDefault).performClick();
        ServiceController<DnsVpnService> service = runService(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DnsVpnController.Status.CONNECTED, DnsVpnController.status());

        // The device's VPN settings turn it off.
        service.get().onRevoke();
        // onRevoke makes the service stop itself. The status is checked only after destroy and an
        // idle.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DnsVpnController.Status.DISCONNECTED, DnsVpnController.status());
        // The dialog hides its status line once disconnected.
        assertEquals(View.GONE, dialog.findViewById(R.id.txtDnsVpnStatus).getVisibility());
    }
}
