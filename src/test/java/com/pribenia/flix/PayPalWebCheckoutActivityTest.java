package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PayPal checkout WebView (started for result 9001 with checkout_url and payment_id): PayPal's
 * own pages stay, the shop's return URL closes it with RESULT_OK, the cancel URL with RESULT_CANCELED.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPalWebCheckoutActivityTest {

    /**
     * Builds the screen with the two extras it is started with; setup() takes it through create,
     * start and resume, so the WebView and its client exist on return.
     */
    private static PayPalWebCheckoutActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPalWebCheckoutActivity.class)
                .putExtra("checkout_url", "https://www.paypal.com/checkoutnow?token=T1")
                .putExtra("payment_id", "pay-7");
        return Robolectric.buildActivity(PayPalWebCheckoutActivity.class, intent).setup().get();
    }

    /** Navigates the screen's WebView to url, as the page would, through its client. */
    private static void navigate(PayPalWebCheckoutActivity activity, String url) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the WebView is the first child of the content view.
        WebView webView = (WebView) content.getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client is called directly instead of loading the page, so no network is needed and
        // the URL decision shows up only as finishing or not.
        client.onPageStarted(webView, url, null);
    }

    @Test
    public void returnUrlHandsThePaymentBackAndCancelUrlCancels() {
        PayPalWebCheckoutActivity approved = open();
        // A PayPal page whose query merely carries the encoded cancel URL must not count as
        // cancelling, so the screen has to stay open.
        navigate(approved, "https://www.paypal.com/checkoutnow?token=T1&cancel_url=https%3A%2F%2Fshop.test%2Fcancel");
        assertFalse(approved.isFinishing());
        navigate(approved, "https://shop.test/retorno?token=T1&PayerID=P9");
        assertTrue(approved.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(approved).getResultCode());
        // The result hands back the payment_id extra the screen was opened with.
        assertEquals("pay-7", shadowOf(approved).getResultIntent().getStringExtra("payment_id"));

        PayPalWebCheckoutActivity cancelled = open();
        navigate(cancelled, "https://shop.test/cancel?token=T1");
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
