package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.core.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** The settings screen's profile against the stand-in panel (get_usuario.php / update_profile.php). */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    private static final String DEMO_MAC = "00:1A:79:AA:BB:01";
    private StubServer server;
    private Application app;

    @Before
    public void startStub() throws Exception {
        server = StubServer.start(0);
        // BaseUrl reads this property in initialize(), so it is set first.
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseUrl.initialize(app);
        // The local user row the profile dialog prefills from. The same MAC keys the stub's
        // profile checked below.
        UserDatabaseHelper.getInstance(app).saveUser(DEMO_MAC, server.baseUrl(), "demo", "demo123", "", "Cliente Demo", "5511900000001");
    }

    @After
    public void stopStub() {
        System.clearProperty(BaseUrl.PROPERTY);
        server.stop();
    }

    /**
     * Waits up to 10 s, idling the main looper between polls so posted callbacks run. Fails with
     * "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void collect(View root, List<View> out) {
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), out);
        }
    }

    private static ConfigActivity open() {
        return Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    @Test
    public void profileSavedGoesToThePanelAndComesBackOnReload() throws Exception {
        ConfigActivity config = open();
        config.btnCfgPerfil.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog profile = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(profile.getWindow().getDecorView(), views);
        List<EditText> fields = new ArrayList<>();
        View save = null;
        // Fields come in view-tree order: the first is the name, the second the WhatsApp number.
        // The save control is whichever TextView reads "Salvar".
        for (View v : views) {
            if (v instanceof EditText) fields.add((EditText) v);
            else if (v instanceof TextView && "Salvar".contentEquals(((TextView) v).getText())) save = v;
        }
        assertEquals("Cliente Demo", fields.get(0).getText().toString());
        fields.get(0).setText("Ana Nova");
        fields.get(1).setText("5511988887777");
        save.performClick();

        // Saving reaches the panel asynchronously, so the test waits on the stub before checking
        // the local copy.
        await(() -> "Ana Nova".equals(server.profile(DEMO_MAC).get("nome_cliente")));
        assertEquals("5511988887777", server.profile(DEMO_MAC).get("whatsapp"));
        // The local row is updated after the panel answers, and a reloaded screen reads from it.
        await(() -> "Ana Nova".equals(UserDatabaseHelper.getInstance(app).readUser().get("nome_cliente")));
        ConfigActivity reloaded = open();
        assertEquals("Ana Nova", reloaded.getClientName());
        assertEquals("5511988887777", reloaded.getWhatsappNumber());
    }
}
