/*
 * Runs one splash-screen step on a SplashActivity, chosen by mode. 0 schedules the database
 * auto-update and runs it if due, each call guarded separately. 1 and 2 hand off to the activity's
 * retry and home-warmup helpers. 3 sets a preference flag and opens HomeActivity with reload_db,
 * and any other value opens LoginActivity with force_clean_login. Both navigation paths finish the
 * splash activity after starting the next screen.
 */
package app.core;

import android.content.Intent;

import com.pribenia.flix.HomeActivity;
import com.pribenia.flix.IptvHelpers;
import com.pribenia.flix.LoginActivity;
import com.pribenia.flix.SplashActivity;

public final class SplashNavigator implements Runnable {
    public final int mode;
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = SplashActivity.ZERO_VALUE;
                try {
                    // A failure in scheduling does not stop the immediate due check below from
                    // running.
                    IptvHelpers.scheduleDbAutoUpdate(activity.getApplicationContext());
                } catch (Exception ignored) {}
                try {
                    IptvHelpers.autoUpdateIfDue(activity.getApplicationContext());
                } catch (Exception ignored) {}
                break;
            case 1:
                SplashActivity.scheduleRetry(activity);
                break;
            case 2:
                SplashActivity.startHomeWarmup(activity);
                break;
            case 3:
                int i2 = SplashActivity.ZERO_VALUE;
                try {
                    // A failed preference write does not block the navigation that follows.
                    activity.getSharedPreferences(activity.prefsFileName, 0).edit().putBoolean(activity.prefsKey, true).apply();
                } catch (Exception ignored) {}
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("reload_db", true);
                activity.startActivity(intent);
                // Finishing right after the start means back navigation does not return to the
                // splash screen.
                activity.finish();
                break;
            default:
                int i3 = SplashActivity.ZERO_VALUE;
                Intent intent2 = new Intent(activity, LoginActivity.class);
                intent2.addFlags(67108864);
                intent2.addFlags(268435456);
                intent2.addFlags(32768);
                // The login screen receives this extra together with the three launch flags added
                // above.
                intent2.putExtra("force_clean_login", true);
                activity.startActivity(intent2);
                activity.finish();
                break;
        }
    }
}
