/*
 * Background Runnable that queries the app server's api/app.php with the device MAC and hands the
 * parsed result back on the main thread. Mode 0 calls the check_mac route and builds an
 * ActivationResult from active, username, password and dns. Any other mode calls get_config and
 * builds a ConfigResult from a login type and a deduplicated DNS list. Both paths may record DNS
 * servers in the shared DnsStore before posting. Every outcome, including each failure, reaches
 * the callback through a Handler on the main Looper.
 */
package app.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pribenia.flix.BaseUrl;
import com.pribenia.flix.SplashActivity;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MacConfigFetchTask implements Runnable {

	public final SplashActivity activity;
	public final String macAddress;
	public final ListFilterCallback callback;
	/**
	 * Shared store whose DNS servers are updated from the response before the callback is posted.
	 */
	public final DnsStore dnsStore;

	/**
	 * Picks the request: 0 runs the MAC check, any other value fetches the config.
	 */
	public final int mode;

	public MacConfigFetchTask(String _macAddress, SplashActivity _activity, DnsStore _dnsStore, ListFilterCallback _callback, int _mode) {
		this.mode = _mode;
		this.macAddress = _macAddress;
		this.activity = _activity;
		this.dnsStore = _dnsStore;
		this.callback = _callback;
	}

	@Override
	public final void run() {
		String baseUrl = null;
		// Fixed at 0, the status posted when mode 0 finds no base URL.
		final int i = 0;
		final ListFilterCallback finalCb = callback;
		final DnsStore store = dnsStore;
		final SplashActivity actx = activity;
		final String mac = macAddress;
		switch (mode) {
		case 0:
			try {
				// Trims whitespace and every trailing slash so appending /api/app.php never yields
				// a double slash, e.g. a base ending in '//' loses both.
				baseUrl = StringsKt.trimEnd(StringsKt.trim(BaseUrl.getBaseUrl()).toString(), '/');
				if (StringsKt.isBlank(baseUrl)) {
					// A blank base URL stops before any request, and status 0 goes to the
					// callback.
					new Handler(Looper.getMainLooper()).post(new StatusNotifier(i, finalCb));
					return;
				}

				// Uri.Builder percent-encodes each query value, so the token and MAC need no
				// manual escaping.
				final String checkUrl = Uri.parse(baseUrl + "/api/app.php").buildUpon()
						.appendQueryParameter("route", "check_mac")
						.appendQueryParameter("app_token", BaseUrl.getAppToken())
						.appendQueryParameter("mac", mac).build().toString();
				OkHttpClient httpClient = HttpClientProvider.getClient(actx);
				Request.Builder newRequestBuilder = new Request.Builder();
				newRequestBuilder.url(checkUrl);
				// execute() blocks, so this task must run off the main thread. I/O failures throw
				// into the catch, while a non-success HTTP status still has its body read.
				Response response = httpClient.newCall(newRequestBuilder.build()).execute();
				// The whole body is read into a string before closing, and a missing body counts
				// as empty.
				String string = response.body() != null ? response.body().string() : null;
				if (string == null) {
					string = "";
				}
				response.close();
				// An empty or whitespace-only reply gives status 1 rather than a JSON parse error.
				if (StringsKt.isBlank(string)) {
					new Handler(Looper.getMainLooper()).post(new StatusNotifier(1, finalCb));
					return;
				}
				// Malformed JSON throws here and ends in status 2.
				JSONObject json = new JSONObject(string);
				// Missing fields fall back to false or empty strings, and blank strings become
				// null below.
				boolean active = json.optBoolean("active", false);
				String value = StringsKt.trim(json.optString("username", "")).toString();
				String username = value;
				if (StringsKt.isBlank(username)) {
					username = null;
				}
				value = StringsKt.trim(json.optString("password", "")).toString();
				String password = value;
				if (StringsKt.isBlank(password)) {
					password = null;
				}
				value = StringsKt.trimEnd(StringsKt.trim(json.optString("dns", "")).toString(), '/');
				String dns = value;
				if (StringsKt.isBlank(dns)) {
					dns = null;
				}
				// The returned DNS seeds the store only if one came back and the store has no list
				// yet, so an existing list is never overwritten.
				if (!(dns == null || store.dnsList != null)) {
					store.setDnsServers(kotlin.collections.CollectionsKt.listOf(dns));
				}
				ActivationResult result = new ActivationResult(username, password, dns, active);
				new Handler(Looper.getMainLooper()).post(new DispatchRunnable2(28, finalCb, result));
				return;
			} catch (Exception ex) {
				// Any failure in the request, read or parse becomes status 2, and the exception
				// itself is dropped.
				new Handler(Looper.getMainLooper()).post(new StatusNotifier(2, finalCb));
				return;
			}

		default:
			try {
				String baseUrl2 = StringsKt.trimEnd(StringsKt.trim(BaseUrl.getBaseUrl()).toString(), '/');
				if (StringsKt.isBlank(baseUrl2)) {
					// Same base-URL guard as mode 0, reported as status 3.
					new Handler(Looper.getMainLooper()).post(new StatusNotifier(3, finalCb));
					return;
				}
				String configUrl = Uri.parse(baseUrl2 + "/api/app.php").buildUpon()
						.appendQueryParameter("route", "get_config")
						.appendQueryParameter("app_token", BaseUrl.getAppToken())
						.appendQueryParameter("mac", mac).build().toString();
				OkHttpClient client = HttpClientProvider.getClient(actx);
				Request.Builder builder = new Request.Builder();
				builder.url(configUrl);
				Response response = client.newCall(builder.build()).execute();
				String value = response.body() != null ? response.body().string() : null;
				if (value == null) {
					value = "";
				}
				response.close();
				// A blank reply yields status 4.
				if (StringsKt.isBlank(value)) {
					new Handler(Looper.getMainLooper()).post(new StatusNotifier(4, finalCb));
					return;
				}
				JSONObject jsonObject = new JSONObject(value);
				// Keeps the array's order while skipping blanks and duplicates after trimming,
				// e.g. ["a/", "a", " "] becomes ["a"].
				ArrayList dnsList = new ArrayList<>();
				// optJSONArray gives null when dns is absent or not an array, such as a plain
				// string.
				JSONArray dnsArray = jsonObject.optJSONArray("dns");
				if (dnsArray != null) {
					int length = dnsArray.length();

					for (int i2 = 0; i2 < length; i2++) {
						String normalizedDns = StringsKt.trimEnd(StringsKt.trim(dnsArray.optString(i2, "")).toString(), '/');
						if (!(StringsKt.isBlank(normalizedDns) || dnsList.contains(normalizedDns))) {
							dnsList.add(normalizedDns);
						}
					}
				}

				// A plain-string dns is used only when dns wasn't an array, and it becomes the
				// list's only entry.
				String signleDns = StringsKt.trimEnd(StringsKt.trim(jsonObject.optString("dns", "")).toString(), '/');
				if (!(dnsArray != null || StringsKt.isBlank(signleDns) || dnsList.contains(signleDns))) {
					dnsList.add(0, signleDns);
				}
				// Defaults to MAC. It is trimmed and upper-cased with Locale.US so case and device
				// locale don't matter, e.g. " user " becomes USER.
				String loginType = StringsKt.trim(jsonObject.optString("login_type", "MAC")).toString().toUpperCase(Locale.US);
				Intrinsics.checkNotNullExpressionValue(loginType, "toUpperCase(...)");
				// Any value other than USER, including an empty one, collapses to MAC.
				String resolvedLoginType = !loginType.equals("USER") ? "MAC" : "USER";
				// An empty list leaves the store's earlier DNS servers in place, though the result
				// still carries the empty list.
				if (!dnsList.isEmpty()) {
					store.setDnsServers(dnsList);
				}

				ConfigResult configResult = new ConfigResult(resolvedLoginType, dnsList);
				new Handler(Looper.getMainLooper()).post(new DispatchRunnable2(29, finalCb, configResult));
				return;
			} catch (Exception ex) {
				// Any exception on this path reports status 5.
				new Handler(Looper.getMainLooper()).post(new StatusNotifier(5, finalCb));

			}
		}
	}
}
