package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.LiveDatabaseHelper;
import app.core.UserDatabaseHelper;

import java.time.Duration;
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

/** The login screen, the block screen and logout against the stand-in panel. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String DEMO_MAC = "00:1A:79:AA:BB:01";
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // The property must be set before initialize so BaseUrl points at the stub.
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseUrl.initialize(app);
        UserDatabaseHelper.setInstance(null); // the singleton outlives a test: each test starts without a stored account
    }

    @After
    public void stopServer() {
        System.clearProperty(BaseUrl.PROPERTY);
        server.stop();
        LiveDatabaseHelper.setInstance(null); // the next test class starts on its own database
    }

    /** Runs the main looper (and its delayed posts) until the condition holds or 10 s have passed. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Unlike a plain poll, this fails with "timed out" after 10 s.
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the clock 100 ms so delayed posts run. The sleep gives background
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private LoginActivity openLogin() {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("force_clean_login", true);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent);
        return controller.setup().get();
    }

    /** Signs in as demo on the login screen and waits until the account is stored. */
    private LoginActivity signInAsDemo() throws InterruptedException {
        LoginActivity activity = openLogin();
        activity.radioLoginNormal.setChecked(true);
        activity.inputUsuario.setText("demo");
        activity.inputSenha.setText("demo123");
        activity.btnLogin.performClick();
        // The stored user name is the sign that the login finished.
        await(() -> "demo".equals(app.getSharedPreferences("iptv", Context.MODE_PRIVATE).getString("user", "")));
        return activity;
    }

    private long panelCalls() {
        // Counts panel calls, taken to be POSTs to api.php, so a test can tell that a re-check
        // reached the panel.
        return server.requests().stream().filter(r -> r.startsWith("POST") && r.contains("api.php")).count();
    }

    private static boolean loginRequested(StubServer server) {
        for (String request : server.requests()) {
            if (request.startsWith("POST") && request.contains("api.php")) return true;
        }
        return false;
    }

    @Test
    public void normalLoginStoresTheAccountAndOpensTheHomeOnceTheCatalogIsReady() throws Exception {
        LoginActivity activity = signInAsDemo();

        SharedPreferences iptv = app.getSharedPreferences("iptv", Context.MODE_PRIVATE);
        assertEquals("demo123", iptv.getString("pass", ""));
        assertEquals(server.baseUrl(), iptv.getString("host", ""));
        // The overlay stays up while the catalog downloads; the home opens only after the download
        // reports done.
        assertEquals(View.VISIBLE, activity.loadingOverlay.getVisibility());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, M3UCacheService.class), service.getComponent());

        // What the catalog download reports when it is done.
        iptv.edit().putInt("download_percent", 100).putString("download_phase", "done").putBoolean("cache_pronto", true).commit();
        await(() -> activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, Premium4UnifiedActivity.class), home.getComponent());
    }

    @Test
    public void theKidsCardOfTheHomeTheLoginOpensShowsTheKidsFilms() throws Exception {
        LoginActivity activity = signInAsDemo();
        Intent download = shadowOf(app).getNextStartedService();
        // The download runs on the test thread. The index job it starts is then run directly with
        // the same preferences.
        Robolectric.buildService(M3UCacheService.class, download).create().get().runSync(download);
        Intent index = shadowOf(app).getNextStartedService();
        Robolectric.buildService(M3UIndexForegroundService.class, index).create().get()
                .runIndexJob(app.getSharedPreferences("iptv", Context.MODE_PRIVATE));
        await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        Premium4UnifiedActivity home = Robolectric.buildActivity(Premium4UnifiedActivity.class, next).setup().get();

        home.findViewById(R.id.cardKids).performClick();
        assertEquals(Premium4UnifiedActivity.Section.KIDS, home.currentSection);
        assertEquals(View.VISIBLE, home.contentCatalog.getVisibility());
        // The title is written with a Unicode escape for the accented letter and must match
        // exactly.
        await(() -> home.movies.stream().anyMatch(m -> "Desenho M\u00e1gico".equals(m.name)));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = openLogin();
        activity.inputUsuario.setText("demo");
        activity.inputSenha.setText("errada");
        activity.btnLogin.performClick();

        // The panel's message is shown as sent. The button is enabled again so the user can retry.
        await(() -> activity.textStatus.getText().toString().equals("Usuário, senha ou código inválidos"));
        // A refused login must leave the button usable and store no account.
        assertTrue(activity.btnLogin.isEnabled());
        assertEquals("", app.getSharedPreferences("iptv", Context.MODE_PRIVATE).getString("user", ""));
    }

    @Test
    public void expiredAccountIsRefusedWithThePanelsMessage() throws Exception {
        LoginActivity activity = openLogin();
        activity.inputUsuario.setText("vencido");
        activity.inputSenha.setText("vencido123");
        activity.btnLogin.performClick();

        await(() -> activity.textStatus.getText().toString().startsWith("Acesso vencido em "));
        assertEquals("", app.getSharedPreferences("iptv", Context.MODE_PRIVATE).getString("user", ""));
        assertEquals(View.GONE, activity.loadingOverlay.getVisibility());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity activity = openLogin();
        activity.inputUsuario.setText("demo");
        // A password of only spaces counts as empty. It is refused locally, and the server sees no
        // login POST.
        activity.inputSenha.setText("   ");
        activity.btnLogin.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Informe a senha", activity.textStatus.getText().toString());
        assertFalse(loginRequested(server));
    }

    @Test
    public void trialShowsThePanelsRefusal() throws Exception {
        LoginActivity activity = openLogin();
        activity.btnTestarGratis.performClick();
        // The trial form is an AlertDialog, read through ShadowDialog as the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.inputNomeTeste)).setText("Ana");
        ((EditText) dialog.findViewById(R.id.inputWhatsappTeste)).setText("(11) 99999-0000");
        dialog.findViewById(R.id.btnConfirmarTesteDialog).performClick();

        await(() -> activity.textStatus.getText().toString().equals("Teste não autorizado para este aparelho."));
        // The trial request goes to teste.php, and a refusal stores no account.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("teste.php")));
        assertEquals("", app.getSharedPreferences("iptv", Context.MODE_PRIVATE).getString("user", ""));
    }

    @Test
    public void blockedScreenShowsItsExtrasAndLeavesOnceTheMacIsReleased() throws Exception {
        // A stored account with this MAC gives the block screen something to re-check against the
        // panel.
        UserDatabaseHelper.getInstance(app).saveUser(DEMO_MAC, server.baseUrl(), "demo", "demo123", "", "Cliente Demo", "");
        server.setBlocked(DEMO_MAC, true);
        Intent intent = new Intent(app, DeviceBlockedActivity.class)
                .putExtra("block_title", "Acesso bloqueado")
                .putExtra("block_message", "Fale com seu revendedor.")
                .putExtra("block_reason", "blocked")
                .putExtra("block_show_qrcode", false);
        DeviceBlockedActivity activity = Robolectric.buildActivity(DeviceBlockedActivity.class, intent).setup().get();
        assertEquals("Acesso bloqueado", activity.txtBlockedTitle.getText().toString());
        assertEquals("Fale com seu revendedor.", activity.txtBlockedBody.getText().toString());
        assertEquals("MAC: " + DEMO_MAC, ((TextView) activity.findViewById(R.id.txtBlockedMac)).getText().toString());
        assertEquals(View.GONE, activity.imgBlockedQr.getVisibility());

        // Still blocked: the re-check keeps the screen.
        await(() -> server.requests().stream().anyMatch(r -> r.contains("api.php")));
        // The extra 500 ms lets the first re-check's answer arrive, so the screen is known to stay
        // after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity.isFinishing());

        server.setBlocked(DEMO_MAC, false);
        // Once the MAC is released, the next re-check leaves the screen and opens the splash.
        await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, InitialSplashActivity.class), next.getComponent());
    }

    @Test
    public void theBlockScreenFromTheRefusedGateStaysWhileThePanelKnowsTheMac() throws Exception {
        signInAsDemo();
        // The splash runs the access gate. Here its refusal opens the block screen with the reason
        // validation_failed.
        Robolectric.buildActivity(InitialSplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the intent. Other started activities are skipped
        // until the block screen appears.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(DeviceBlockedActivity.class.getName()));
        assertEquals("validation_failed", next[0].getStringExtra("block_reason"));

        // The MAC lookup of its re-check answers "ok": the gate's refusal stays on the screen.
        DeviceBlockedActivity blocked = Robolectric.buildActivity(DeviceBlockedActivity.class, next[0]).setup().get();
        // A baseline count, so the test can show that a re-check reached the panel during the
        // wait.
        long calls = panelCalls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 20 && !blocked.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(panelCalls() > calls);
        // An "ok" from the MAC lookup does not lift a refusal that came from the gate.
        assertFalse(blocked.isFinishing());
    }

    @Test
    public void aPasswordChangedOnThePanelReachesTheStoredAccountThroughThePulse() throws Exception {
        DevicePulseService.setVisibleCount(0); // the count is static: earlier tests' screens stay counted
        // The scheduled pulse is static too. Clearing it lets a new pulse be scheduled for this
        // test's login.
        DevicePulseService.pulseFuture = null;
        signInAsDemo();
        // The new password must reach both the preferences and the user database through the pulse
        // alone.
        server.setPassword(DEMO_MAC, "demo456");

        SharedPreferences iptv = app.getSharedPreferences("iptv", Context.MODE_PRIVATE);
        await(() -> "demo456".equals(iptv.getString("pass", "")));
        assertEquals("demo456", UserDatabaseHelper.getInstance(app).readUser().get("password"));
    }

    @Test
    public void logoutClearsTheAccountAndOpensTheLogin() {
        UserDatabaseHelper.getInstance(app).saveUser(DEMO_MAC, server.baseUrl(), "demo", "demo123", "", "Cliente Demo", "");
        app.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit().putString("host", server.baseUrl())
                .putString("user", "demo").putString("pass", "demo123").commit();

        AccessManager.logout(app, "Sua conta não está mais ativa no painel.");

        // After logout, readUser may return null or an empty map; both count as no account.
        assertTrue(UserDatabaseHelper.getInstance(app).readUser() == null
                || UserDatabaseHelper.getInstance(app).readUser().isEmpty());
        assertEquals("", app.getSharedPreferences("iptv", Context.MODE_PRIVATE).getString("user", ""));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, LoginActivity.class), login.getComponent());
        // The logout message travels to the login screen, which shows it as its status.
        assertTrue(login.getBooleanExtra("logged_out", false));

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("Sua conta não está mais ativa no painel.", activity.textStatus.getText().toString());
    }
}
