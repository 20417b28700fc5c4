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

import app.core.PaymentSession;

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
 * The plan payment screen against the stand-in panel: plans from planos.php, one payment per card
 * (created unpaid), polling until the test marks a payment paid or the 5-minute window ends.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl() then reports the one actually bound.
        server = StubServer.start(0);
        // The property is set before BaseUrl.initialize so the app is pointed at this test's stub.
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseUrl.initialize(app);
    }

    @After
    public void stopServer() {
        // Cleared so a later test class does not reach this stopped server's address.
        System.clearProperty(BaseUrl.PROPERTY);
        server.stop();
    }

    /**
     * Gives up after 15 s of real time; each round advances the main looper's clock by 100 ms and
     * sleeps 20 ms so background threads can deliver.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Lets the clock run second by second, giving the polling threads real time to answer. */
    private static void idleSeconds(int seconds) throws InterruptedException {
        // Each second of the main clock is followed by 10 ms of real sleep, so 280 seconds costs
        // about 2.8 s of wall time.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Opened as HeaderPaymentAction opens it; returns once every card shows its QR. */
    private PaymentActivity openWithQrCodes() throws Exception {
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(app, PaymentActivity.class)).setup().get();
        // Three plans, and each card counts only once its QR drawable is set, so both the list and
        // the images are ready.
        await(() -> activity.pendingPayments.size() == 3
                && activity.pendingPayments.stream().allMatch(s -> s.qrView.getDrawable() != null));
        return activity;
    }

    /** The showing success dialog (other screens' checks may show dialogs of their own). */
    private static Dialog successDialog() {
        // Shown dialogs can include ones already dismissed, so both isShowing and the success
        // layout's value view are checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.txtValorSucesso) != null) return d;
        }
        return null;
    }

    @Test
    public void plansAreListedWithPricesAndEachPaymentShowsItsQrAndWaits() throws Exception {
        PaymentActivity activity = openWithQrCodes();
        PaymentSession first = activity.pendingPayments.get(0);
        assertEquals("Mensal", text(first.title));
        assertEquals("R$ 19,90", text(first.price));
        assertEquals("30 dias", text(first.days));
        assertEquals("R$ 199,90", text(activity.pendingPayments.get(2).price));
        assertEquals(4, activity.containerPlanos.getChildCount()); // three cards and the help card
        for (PaymentSession s : activity.pendingPayments) {
            assertTrue(s.paymentId.startsWith("pay-"));
            assertEquals("Aguardando pagamento...", text(s.statusView));
            assertEquals(View.GONE, s.panel.getVisibility());
        }
    }

    @Test
    public void unpaidPaymentKeepsWaitingAndExpiresAfterFiveMinutes() throws Exception {
        PaymentActivity activity = openWithQrCodes();
        PaymentSession first = activity.pendingPayments.get(0);
        // Thirty seconds of clock should have fired at least one status poll for this payment
        // before its still-waiting state is checked.
        idleSeconds(30);
        await(() -> server.requests().stream().anyMatch(r -> r.contains("payment_id=" + first.paymentId)));
        assertEquals("Aguardando pagamento...", text(first.statusView));
        assertFalse(first.expired);

        // 30 + 280 = 310 s, past the 300 s window, so the countdown must have reached zero.
        idleSeconds(280);
        for (int i = 0; i < 3; i++) { // the answers of polls still running come in late
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(first.expired);
        assertEquals("00:00", text(first.timerView));
        assertEquals("Pagamento expirado. Volte e gere novamente.", text(first.statusView));
        // Expiry only changes the card's text; the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theJsonViewerButtonOpensTheCacheViewer() {
        // Opened without extras; the viewer button needs none.
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        activity.findViewById(R.id.btnJsonViewer).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, EpisodesJsonViewerActivity.class), viewer.getComponent());
    }

    @Test
    public void paymentMarkedPaidShowsTheSuccessDialogAndGoesHome() throws Exception {
        PaymentActivity activity = openWithQrCodes();
        PaymentSession second = activity.pendingPayments.get(1);
        // markPaid is true only when the stub knows the id, which confirms the card carries a
        // payment the panel created.
        assertTrue(server.markPaid(second.paymentId));

        await(() -> successDialog() != null);
        Dialog dialog = successDialog();
        assertEquals("Trimestral", text(dialog.findViewById(R.id.txtPlanoSucesso)));
        assertEquals("R$ 54,90", text(dialog.findViewById(R.id.txtValorSucesso)));
        assertEquals(second.paymentId, text(dialog.findViewById(R.id.txtPaymentIdSucesso)));

        // 6.3 s of clock is enough for the dialog to close by itself and for home to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6300));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(new ComponentName(app, HomeActivity.class), home.getComponent());
    }
}
