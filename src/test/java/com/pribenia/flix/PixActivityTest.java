package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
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

/**
 * The single-plan PIX screen (plan JSON in the "plano" extra) against the stand-in panel: a plan the
 * panel does not sell fails with its error; a payment the test marks paid ends on the home.
 */
@RunWith(RobolectricTestRunner.class)
public class PixActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseUrl.initialize(app);
    }

    @After
    public void stopServer() {
        System.clearProperty(BaseUrl.PROPERTY);
        server.stop();
    }

    /**
     * Gives up after 15 s of real time; each round advances the main clock by 100 ms and sleeps 20
     * ms for the request threads.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * The plan travels as a JSON string in the "plano" extra.
     */
    private PixActivity open(String plan) {
        Intent intent = new Intent(app, PixActivity.class).putExtra("plano", plan);
        return Robolectric.buildActivity(PixActivity.class, intent).setup().get();
    }

    /** The showing success dialog (other screens' checks may show dialogs of their own). */
    private static Dialog successDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.txtValorSucesso) != null) return d;
        }
        return null;
    }

    @Test
    public void failedCreationShowsThePanelsError() throws Exception {
        // "Semanal" is not among the stub's plans, so creation fails and the panel's message is
        // appended to the screen's prefix.
        PixActivity activity = open("{\"nome\":\"Semanal\",\"dias\":7,\"valor\":5.0}");
        await(() -> activity.statusText.getText().toString().startsWith("Erro"));
        assertEquals("Erro ao gerar pagamento: Plano inv\u00e1lido: Plano n\u00e3o encontrado: Semanal",
                activity.statusText.getText().toString());
        // On failure the spinner is hidden and the timer keeps its placeholder, since no countdown
        // ever started.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("--:--", activity.timerText.getText().toString());
    }

    @Test
    public void paymentMarkedPaidShowsTheSuccessDialogAndGoesHome() throws Exception {
        PixActivity activity = open("{\"nome\":\"Mensal\",\"dias\":30,\"valor\":19.9}");
        // paymentId is read only after the QR shows, by which time creation has returned it.
        await(() -> activity.qrImage.getDrawable() != null);
        assertEquals("Aguardando pagamento...", activity.statusText.getText().toString());
        assertTrue(server.markPaid(activity.paymentId));

        await(() -> successDialog() != null);
        Dialog dialog = successDialog();
        assertEquals("R$ 19,90", ((TextView) dialog.findViewById(R.id.txtValorSucesso)).getText().toString());
        // 6.3 s of clock is enough for the dialog to close by itself and for home to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6300));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(new ComponentName(app, HomeActivity.class), home.getComponent());
    }
}
