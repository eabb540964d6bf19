/*
 * Hides PoiInfo items whose category the user switched off in shared preferences, where every
 * setting defaults to on. A static table maps ten long keys to preference key strings read from
 * resources. reloadSettings copies each of those booleans into a cache, and filter looks each item
 * up in that cache, first by flags and then by POI type. The cache is rebuilt in the constructor,
 * and again on each change to a mapped key once initialize has registered the listener;
 * uninitialize removes it. Rebuild and filter both lock on the cache.
 */
package app.filter;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.lifecycle.Lifecycle;
import app.prefs2.AppPreferences;
import app.resources2.MainApplication;
import app.resources2.ResourceIds4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import poi2.PoiInfo;

public class PreferenceFilter implements ItemFilter, Lifecycle {

	/**
	 * Map from key to its enabled value, read by filter. Both methods lock on this map, so a
	 * rebuild after a preference change cannot interleave with a filter pass.
	 */
	private final Map<Long, Boolean> cache = new HashMap<Long, Boolean>();

	private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// containsValue compares against the resolved key strings, so changes to unrelated
			// preferences do not trigger a rebuild.
			if (preferenceKeys.containsValue(key)) {
				reloadSettings();
			}
		}
	};

	/**
	 * Filled once when the class loads, which needs MainApplication.getAppContext() to be
	 * available at that moment.
	 */
	static Map<Long, String> preferenceKeys;

	static {
		preferenceKeys = new HashMap<Long, String>();
		preferenceKeys.put(4L,
				resolveString(ResourceIds4.filterPrefKey4));
		preferenceKeys.put(524289L,
				resolveString(ResourceIds4.filterPrefKey524289));
		preferenceKeys.put(131074L,
				resolveString(ResourceIds4.filterPrefKey131074));
		preferenceKeys.put(262146L,
				resolveString(ResourceIds4.filterPrefKey262146));
		preferenceKeys.put(524290L,
				resolveString(ResourceIds4.filterPrefKey524290));
		preferenceKeys.put(131080L,
				resolveString(ResourceIds4.filterPrefKey131080));
		preferenceKeys.put(2097153L,
				resolveString(ResourceIds4.filterPrefKey2097153));
		preferenceKeys.put(8388609L,
				resolveString(ResourceIds4.filterPrefKey8388609));
		preferenceKeys.put(4194305L,
				resolveString(ResourceIds4.filterPrefKey4194305));
		preferenceKeys.put(1048577L,
				resolveString(ResourceIds4.filterPrefKey1048577));
	}

	public PreferenceFilter() {
		reloadSettings();
	}

	/**
	 * Refills the cache with the same ten keys that preferenceKeys holds, so the two lists must be
	 * kept in step.
	 */
	private void reloadSettings() {
		synchronized (cache) {
			cache.clear();
			cache.put(4L, isEnabled(4L));
			cache.put(524289L, isEnabled(524289L));
			cache.put(131074L, isEnabled(131074L));
			cache.put(262146L, isEnabled(262146L));
			cache.put(524290L, isEnabled(524290L));
			cache.put(131080L, isEnabled(131080L));
			cache.put(2097153L, isEnabled(2097153L));
			cache.put(8388609L, isEnabled(8388609L));
			cache.put(4194305L, isEnabled(4194305L));
			cache.put(1048577L, isEnabled(1048577L));
		}
	}

	private static String resolveString(int stringRes) {
		return MainApplication.getAppContext().getResources()
				.getString(stringRes);
	}

	/**
	 * Reads the stored value directly, without the cache; a preference that was never written
	 * counts as enabled.
	 */
	public static boolean isEnabled(long key) {
		return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).getBoolean(
				preferenceKeys.get(key), true);
	}

	@Override
	public List<PoiInfo> filter(List<PoiInfo> items) {

		synchronized (cache) {
			List<PoiInfo> result = new ArrayList<PoiInfo>();
			for (PoiInfo poiInfo : items) {
				// the flags setting wins, the type setting is the fallback
				Long marker = poiInfo.getFlags();
				// Example: an item with flags 524289 uses that setting even if its type also has
				// one. An item whose flags are not cached but whose type is 4 uses the setting for
				// 4.
				Boolean value = cache.get(marker);
				if (value == null) {
					marker = poiInfo.getPoiType();
					value = cache.get(marker);
				}
				// Items that match neither key are kept, so only the configured categories can
				// ever be hidden.
				if (value == null) {
					result.add(poiInfo);
					continue;
				}

				if (value) {
					result.add(poiInfo);
				}
			}
			return result;
		}
	}

	/**
	 * Until this is called, the cache holds only the values read in the constructor.
	 */
	@Override
	public void initialize() {
		AppPreferences.getDefaultPrefs()
				.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void uninitialize() {
		AppPreferences.getDefaultPrefs()
				.unregisterOnSharedPreferenceChangeListener(listener);
	}
}
