/*
 * Lazily created singleton that opens the default SharedPreferences and the private "UBI" file
 * once. It keeps the Context passed on the first getInstance call and ignores any later ones.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.resources2.MainApplication;

public class PreferencesHolder {
	private static PreferencesHolder instance;

	private SharedPreferences defaultPrefs;
	private SharedPreferences ubiPrefs;

	private PreferencesHolder(Context context) {
		this.ubiPrefs = context.getSharedPreferences("UBI", Context.MODE_PRIVATE);
		this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static PreferencesHolder getInstance(Context context) {
		if (instance == null) {
			instance = new PreferencesHolder(context);
		}
		return instance;
	}

	/**
	 * Reopens "UBI" through the application context instead of using ubiPrefs. commit blocks until
	 * the cleared file is written.
	 */
	public void clearUbiPrefs(){
		MainApplication.getAppContext().getSharedPreferences("UBI", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public SharedPreferences getDefaultPrefs() {
		return defaultPrefs;
	}

	public SharedPreferences getUbiPrefs() {
		return ubiPrefs;
	}
}
