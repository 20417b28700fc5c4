package com.pribenia.flix

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import app.core.PayPalWebViewClient
import java.util.Locale

/**
 * PayPal checkout in a WebView (extras checkout_url, payment_id; started for result 9001). When
 * PayPal sends the buyer back to the shop's return or cancel URL the screen closes, handing the
 * payment_id back; the payment itself is only confirmed by the panel's status check.
 */
class PayPalWebCheckoutActivity : Activity() {

    private var paymentId: String = ""
    /**
     * Ensures setResult and finish run once, even when later URLs also match while the screen is
     * closing.
     */
    private var done = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val checkoutUrl = intent.getStringExtra("checkout_url").orEmpty()
        paymentId = intent.getStringExtra("payment_id").orEmpty()
        if (checkoutUrl.isBlank()) {
            // Without a URL the screen closes at once as cancelled. It still hands back payment_id
            // so the caller can match the card.
            setResult(RESULT_CANCELED, Intent().putExtra("payment_id", paymentId))
            finish()
            return
        }
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = PayPalWebViewClient(this)
        setContentView(webView)
        webView.loadUrl(checkoutUrl)
    }

    companion object {
        /**
         * True (and the screen closes) once the URL is PayPal's way back to the shop: the return
         * URL (it carries PayerID) gives RESULT_OK, the cancel URL RESULT_CANCELED. Other URLs
         * load normally.
         */
        @JvmStatic
        fun finishOnReturnUrl(activity: PayPalWebCheckoutActivity, url: String): Boolean {
            val lower = url.lowercase(Locale.ROOT)
            // Approval is judged only by PayerID appearing anywhere in the URL, case ignored.
            val approved = lower.contains("payerid=")
            // PayPal's own pages stay in the WebView even when a query names a cancel URL.
            val host = try {
                android.net.Uri.parse(url).host.orEmpty().lowercase(Locale.ROOT)
            } catch (_: Exception) {
                ""
            }
            // For example, a shop URL ending in /cancel counts as cancelled, while a paypal.com
            // page with "cancel" in its query does not. An unparseable URL has host "", so any
            // "cancel" in it counts.
            val cancelled = !host.endsWith("paypal.com") && lower.contains("cancel")
            if (!approved && !cancelled) {
                return false
            }
            if (!activity.done) {
                activity.done = true
                activity.setResult(
                    if (approved) RESULT_OK else RESULT_CANCELED,
                    Intent().putExtra("payment_id", activity.paymentId),
                )
                activity.finish()
            }
            // True for every matching URL, also after the first, so the return or cancel page
            // itself is never shown.
            return true
        }
    }
}
