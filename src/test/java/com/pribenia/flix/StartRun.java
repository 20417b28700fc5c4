package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/**
 * The start as a user sees it: the stub server stands in for the panel (BaseUrl reads the
 * `flix.base_url` setting), the application from the manifest has started, then the launcher
 * activity the manifest names runs; loopers and worker threads are idled, and every activity it
 * starts is followed. Prints the activity reached and the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    private StubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void startFromTheManifestLauncher() throws Exception {
        server = StubServer.start(0);
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        System.setProperty(MetadataHost.PROPERTY, server.metadataBaseUrl());
        System.setProperty(app.core.DrawableUtils.FEED_BASE_PROPERTY, server.footballBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Native libraries load from this directory, so it points at the test JVM's library path.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path"); // as the installer sets it

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher in the manifest", launch);
        Activity reached = null;
        Intent next = launch;
        // Follows at most five activity starts. A hop that starts nothing ends the walk.
        for (int hop = 0; next != null && hop < 5; hop++) {
            // Each followed intent must name its component explicitly; an implicit one fails here.
            Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            reached = Robolectric.buildActivity(target, next).setup().get();
            next = settle(app);
        }

        System.out.println("Activity reached: " + reached.getClass().getName());
        for (String text : texts(reached.getWindow().getDecorView())) {
            System.out.println("  text: " + text);
        }
        // Checked after printing, so the screen's texts appear even when this fails.
        assertEquals("com.pribenia.flix.InitialSplashActivity", launch.getComponent().getClassName());
    }

    /** Idles the main looper while worker threads finish, then answers the next started activity. */
    private static Intent settle(Application app) throws InterruptedException {
        // Up to 20 rounds of 100 ms, about 2 s. Returns the first started activity at once, or
        // null if none starts.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(100);
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Invisible and gone subtrees are skipped whole, and empty texts are left out. Texts come
        // in depth-first order.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) {
            CharSequence text = ((TextView) root).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }
}
