/*
 * WebViewClient that sends each started page URL and each navigation request URL to the checkout
 * activity's finishOnReturnUrl. A null URL is replaced with an empty string.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribenia.flix.PayPalWebCheckoutActivity;

public final class PayPalWebViewClient extends WebViewClient {
    public final PayPalWebCheckoutActivity activity;

    public PayPalWebViewClient(PayPalWebCheckoutActivity payPalWebCheckoutActivity) {
        this.activity = payPalWebCheckoutActivity;
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        String str2;
        super.onPageStarted(webView, str, bitmap);
        PayPalWebCheckoutActivity payPalWebCheckoutActivity = this.activity;
        if (str == null) {
            str2 = "";
        } else {
            str2 = str;
        }
        // The result is ignored here; the page keeps loading.
        PayPalWebCheckoutActivity.finishOnReturnUrl(payPalWebCheckoutActivity, str2);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String str;
        String str2;
        Uri url;
        if (webResourceRequest != null && (url = webResourceRequest.getUrl()) != null) {
            str = url.toString();
        } else {
            str = null;
        }
        if (str == null) {
            str2 = "";
        } else {
            str2 = str;
        }
        // The result decides the navigation: true stops the WebView from loading the URL, false
        // lets it load.
        return PayPalWebCheckoutActivity.finishOnReturnUrl(this.activity, str2);
    }
}
