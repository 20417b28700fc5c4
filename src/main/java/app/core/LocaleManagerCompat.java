/*
 * Casts the given object to the platform LocaleManager to read or replace the app's locale list;
 * any other type throws ClassCastException.
 */
package app.core;

import android.app.LocaleManager;
import android.os.LocaleList;

public abstract class LocaleManagerCompat {
	public static LocaleList getApplicationLocales2(Object localeManager) {
		return ((LocaleManager) localeManager).getApplicationLocales();
	}

	public static void setApplicationLocales2(Object localeManager, LocaleList localeList) {
		((LocaleManager) localeManager).setApplicationLocales(localeList);
	}
}
