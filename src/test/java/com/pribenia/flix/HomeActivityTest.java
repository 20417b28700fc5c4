package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import app.core.UserDatabaseHelper;

import java.text.SimpleDateFormat;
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

/** The legacy home's update check against the stand-in panel (its update answers version 1) and its expiry warning. */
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
    }

    @After
    public void stopStub() {
        System.clearProperty(BaseUrl.PROPERTY);
        server.stop();
    }

    private void installedVersion(int code) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = code;
        info.setLongVersionCode(code);
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; asked " + server.requests(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private boolean updateChecked() {
        for (String r : server.requests()) if (r.contains("device_type=tv")) return true;
        return false;
    }

    /**
     * Opens the home as SplashNavigator does. Its io thread asks for the theme first; the answer
     * (premium_4) is let in before the screen resumes, so it does not hand over to the unified home
     * (RefreshRunnable 2 runs only while active) and the resumed home goes on with its checks.
     */
    private ActivityController<HomeActivity> open() throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new android.content.Intent(app, HomeActivity.class).putExtra("reload_db", true)).create();
        long end = System.currentTimeMillis() + 10_000L;
        while (controller.get().themeAutoApplied) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.start().resume().visible();
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndQueuesTheDownload() throws Exception {
        installedVersion(0);
        HomeActivity home = open().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Atualiza\u00e7\u00e3o", ((TextView) update.findViewById(R.id.txtTitle)).getText().toString());
        update.findViewById(R.id.btnUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInstall).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertNotNull(home.downloadReceiver);
        DownloadManager.Request request = shadowOf(dm).getRequest(((HomeActivity.BaixarAPK2) home.downloadReceiver).downloadId);
        assertEquals(server.baseUrl() + "/stub/app.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void olderVersionShowsNothing() throws Exception {
        installedVersion(2);
        open();
        await(this::updateChecked);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || shown.findViewById(R.id.btnUpdate) == null);
    }

    @Test
    public void expiryWarningShowsTheDaysLeft() throws Exception {
        installedVersion(2);
        // The account quase/quase123 of the stand-in ends in 3 days; sign-in stores its date so.
        String expiry = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 3 * 86_400_000L));
        UserDatabaseHelper.getInstance(app).saveUser("00:1A:79:AA:BB:03", server.baseUrl(), "quase", "quase123", expiry, "", "");
        ActivityController<HomeActivity> controller = open();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtModalMsg) != null);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txtModalMsg);
        assertEquals("Sua assinatura vence em 3 dias.", msg.getText().toString());
        assertFalse(controller.get().isFinishing());
    }
}
