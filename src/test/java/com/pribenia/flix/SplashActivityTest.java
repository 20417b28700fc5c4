package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The legacy splash against the stand-in panel, whose get_config asks for user login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void startStub() throws Exception {
        server = StubServer.start(0);
        // Set before initialize so that BaseUrl picks up the stub's address.
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseUrl.initialize(app);
    }

    @After
    public void stopStub() {
        System.clearProperty(BaseUrl.PROPERTY);
        server.stop();
    }

    @Test
    public void userLoginConfigSendsTheSplashToACleanLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The assertion inside the loop fails the test once 10 s pass without the splash
        // finishing.
        long end = System.currentTimeMillis() + 10_000L;
        while (!splash.isFinishing()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, LoginActivity.class), next.getComponent());
        assertTrue(next.getBooleanExtra("force_clean_login", false));
        assertTrue(SplashActivity.isNavigating(splash));
        assertFalse(SplashActivity.isStarted(splash));
        // get_config's dns is an array of servers: the store holds its entries and nothing else.
        assertEquals(Arrays.asList(server.baseUrl()), splash.dnsStore.dnsList);
        // A user-login config must reach login without the splash ever calling check_mac.
        boolean macChecked = false;
        for (String r : server.requests()) macChecked |= r.contains("check_mac");
        assertFalse(macChecked);
    }

    @Test
    public void aRefusedMacWaitsOnTheSplashAndAsksAgain() throws Exception {
        // Switches get_config to MAC login. The device's MAC is then refused, so the splash stays
        // and shows its status.
        server.setLoginType("MAC");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10_000L;
        // Waits on the status text's prefix. Meanwhile nothing may start and the splash must not
        // finish.
        while (!splash.statusText.getText().toString().startsWith("Aparelho não ativado")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        boolean macChecked = false;
        for (String r : server.requests()) macChecked |= r.contains("check_mac");
        assertTrue(macChecked);
    }
}
