package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import app.core.UserDatabaseHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/**
 * The legacy home's update check against the stand-in panel (its update answers version 1) and its
 * expiry warning, both shown before the home hands over to the unified home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void startStub() throws Exception {
        server = StubServer.start(0);
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseUrl.initialize(app);
        UserDatabaseHelper.setInstance(null); // no user row of an earlier test
    }

    @After
    public void stopStub() {
        System.clearProperty(BaseUrl.PROPERTY);
        server.stop();
    }

    /**
     * Both the int and the long version code are set, so the check sees the same number whichever
     * it reads. The stub server offers version 1, so 0 is older and 2 is newer.
     */
    private void installedVersion(int code) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = code;
        info.setLongVersionCode(code);
    }

    /**
     * Polls for up to 10 s, running the main looper every 20 ms. On timeout it fails with the
     * requests the stub server received.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; asked " + server.requests(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private long updateRequests() {
        // Update checks are the requests carrying device_type=tv.
        return server.requests().stream().filter(r -> r.contains("device_type=tv")).count();
    }

    /** Opens the home as SplashNavigator does. */
    private ActivityController<HomeActivity> open() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("reload_db", true)).setup();
    }

    /** The screen the legacy home hands over to, once it has finished. */
    private ComponentName handedTo(HomeActivity home) throws InterruptedException {
        // The started activity is read only once the home is finishing, that is, after the
        // hand-over.
        await(home::isFinishing);
        return shadowOf(home).getNextStartedActivity().getComponent();
    }

    @Test
    public void homeOpenedFromPaymentSuccessShowsTheNewerVersionAndQueuesTheDownload() throws Exception {
        installedVersion(0);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, new Intent(app, PaymentActivity.class)).setup().get();
        // Waits until three pending payments are listed and the first has an id from the stub
        // server, since markPaid needs that id.
        await(() -> payment.pendingPayments.size() == 3 && !payment.pendingPayments.get(0).paymentId.isEmpty());
        assertTrue(server.markPaid(payment.pendingPayments.get(0).paymentId));
        // Once the payment is paid, PaymentActivity starts the home. Its intent is reused below so
        // the home opens as it does after a payment. The clock advances 500 ms per pass so delayed
        // polls fire, for up to 20 s.
        long end = System.currentTimeMillis() + 20_000L;
        Intent sent;
        while ((sent = shadowOf(payment).getNextStartedActivity()) == null) {
            assertTrue("no home after the payment", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, sent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Atualiza\u00e7\u00e3o", ((TextView) update.findViewById(R.id.txtTitle)).getText().toString());
        update.findViewById(R.id.btnUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the update opens a second dialog, and its install button queues the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInstall).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertNotNull(home.downloadReceiver);
        // The queued request is the one whose id the home's download receiver tracks, and it
        // fetches the stub server's /stub/app.apk.
        DownloadManager.Request request = shadowOf(dm).getRequest(((HomeActivity.BaixarAPK2) home.downloadReceiver).downloadId);
        assertEquals(server.baseUrl() + "/stub/app.apk", shadowOf(request).getUri().toString());
        await(() -> "premium_4".equals(home.currentTheme)); // the theme has asked for the hand-over
        assertFalse(home.isFinishing()); // which waits for the update
    }

    @Test
    public void olderVersionShowsNothingAndTheHomeHandsOverAfterTheCheck() throws Exception {
        installedVersion(2);
        ComponentName unified = new ComponentName(app, Premium4UnifiedActivity.class);
        assertEquals(unified, handedTo(open().get()));
        assertEquals(1, updateRequests());
        // Opened again with the stored premium_4 theme: the check still comes before the hand-over.
        assertEquals(unified, handedTo(open().get()));
        assertEquals(2, updateRequests());
        Dialog shown = ShadowDialog.getLatestDialog();
        // Either no dialog was shown, or the one shown is not the update dialog.
        assertTrue(shown == null || shown.findViewById(R.id.btnUpdate) == null);
    }

    @Test
    public void expiryWarningShowsTheDaysLeftAndClosingItHandsOver() throws Exception {
        installedVersion(2);
        // The account quase/quase123 of the stand-in ends in 3 days; sign-in stores its date so.
        String expiry = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 3 * 86_400_000L));
        UserDatabaseHelper.getInstance(app).saveUser("00:1A:79:AA:BB:03", server.baseUrl(), "quase", "quase123", expiry, "", "");
        ActivityController<HomeActivity> controller = open();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtModalMsg) != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        // An expiry three days ahead reads as "3 dias". The hand-over then waits until the warning
        // is closed.
        assertEquals("Sua assinatura vence em 3 dias.", ((TextView) warning.findViewById(R.id.txtModalMsg)).getText().toString());
        await(() -> "premium_4".equals(controller.get().currentTheme)); // the theme has asked for the hand-over
        assertFalse(controller.get().isFinishing());
        warning.findViewById(R.id.btnModalOk).performClick();
        assertEquals(new ComponentName(app, Premium4UnifiedActivity.class), handedTo(controller.get()));
    }
}
