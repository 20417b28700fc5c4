/*
 * Runnable that hands a Kotlin function to GameWebViewActivity for guarded invocation. Mode 0 goes
 * through invokeIfAlive, and any other mode goes through invokeIfNotDestroyed.
 */
package app.core;

import com.pribenia.flix.GameWebViewActivity;

public final class WebViewActionTask implements Runnable {

	public final kotlin.jvm.functions.Function0 payload;
	public final GameWebViewActivity activity;

	public final int mode;

	public WebViewActionTask(GameWebViewActivity _activity, kotlin.jvm.functions.Function0 _payload, int _mode) {
		this.mode = _mode;
		this.activity = _activity;
		this.payload = _payload;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				GameWebViewActivity.invokeIfAlive(activity, payload);
				return;
			}
			default: {
				GameWebViewActivity.invokeIfNotDestroyed(activity, payload);
				return;
			}
		}
	}
}
