/*
 * Static access to the app's default SharedPreferences. Every typed getter and setter turns a
 * PrefKey into a stored key name through getKeyName, reads with the key's own default as the
 * fallback, and writes each value through its own editor followed by a blocking commit. Objects
 * are stored as JSON strings by one shared Gson instance. initDefaults seeds values from the
 * preference XML resources on first run. resetUbiPrefs clears the separate UBI file and saves
 * DISCOUNT_SHOWN in a static map, which flushDiscount later writes back.
 */
package app.prefs2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.HashMap;
import java.util.Map;

import app.resources2.PreferenceDefaults;
import app.resources2.MainApplication;

import app.ui.helpers.FavoriteAppStore;

import pl.lorletix.mobi.android.vwfs.utils.FavoriteApp;

public class AppPreferences {

	/**
	 * A BluetoothDevice (the car kit in a StartEvent) is stored by its address: its other fields
	 * hold binder handles that can't be read back.
	 */
	private static Gson serializer = new GsonBuilder()
			.registerTypeAdapter(BluetoothDevice.class, (JsonSerializer<BluetoothDevice>) (device, type, context) -> new JsonPrimitive(device.getAddress()))
			.registerTypeAdapter(BluetoothDevice.class, (JsonDeserializer<BluetoothDevice>) (json, type, context) -> BluetoothAdapter.getDefaultAdapter().getRemoteDevice(json.getAsString()))
			.create();
	/**
	 * Holds DISCOUNT_SHOWN between resetUbiPrefs, which fills it, and flushDiscount, which reads
	 * it. It is never cleared, so a later flush writes the last cached value again.
	 */
	private static Map<PrefKey, Object> discountCache = new HashMap<PrefKey, Object>();

	public static void resetUbiPrefs() {
		// The value is cached before the clear, so it is the one stored before the reset.
		cacheDiscount();
		PreferencesHolder.getInstance(MainApplication.getAppContext()).clearUbiPrefs();
	}

	
	/**
	 * Same result as get and getBoolean3. For a key not built with a boolean default, the fallback
	 * is false, because booleanValue is left unset.
	 */
	public static boolean getBoolean(PrefKey key) {
		return getBoolean3(key);
	}

	public static boolean get(PrefKey key) {
		return getBoolean3(key);
	}

	/**
	 * Falls back to the key's int default. For a key declared with a long, float, String or object
	 * default, that default is 0.
	 */
	public static int getInt(PrefKey key) {
		return getInt3(key);
	}

	public static int getInt(PrefKey key, int defValue) {
		return getInt2(key, defValue);
	}

	public static String getString(PrefKey key) {
		return getString2(key);
	}

	public static String getString(String key, String defValue) {
		return getString3(key, defValue);
	}

	public static boolean getBoolean3(PrefKey key) {
		return getBoolean(key, key.getBooleanValue());
	}

	/**
	 * The explicit defValue replaces the key's own default. The name still comes from getKeyName,
	 * so resource-backed keys resolve the same way here.
	 */
	public static boolean getBoolean(PrefKey key, boolean defValue) {
		return getDefaultPrefs().getBoolean(getKeyName(key), defValue);
	}
	
	public static SharedPreferences getDefaultPrefs() {		
		return PreferencesHolder.getInstance(MainApplication.getAppContext()).getDefaultPrefs(); 		
	}

	public static float getFloat(PrefKey key) {
		return getDefaultPrefs().getFloat(getKeyName(key), key.getFloatValue());
	}

	public static int getInt3(PrefKey key) {
		return getDefaultPrefs().getInt(getKeyName(key), key.getIntValue());
	}

	public static int getInt2(PrefKey key, int defValue) {
		return getDefaultPrefs().getInt(getKeyName(key), defValue);
	}

	/**
	 * Keys with a string resource are stored under that resource's text, so they match the
	 * preference screens. APP_START_IN_BACKGROUND uses its resource string, while
	 * APP_CLOSE_WITHOUT, with resourceId 0, is stored under "APP_CLOSE_WITHOUT".
	 */
	public static String getKeyName(PrefKey key) {
		if (key.getResourceId() != 0) {
			return MainApplication.getAppContext().getResources().getString(key.getResourceId());
		}
		return key.toString();
	}


	public static long getLong(PrefKey key) {
		return getDefaultPrefs().getLong(getKeyName(key), key.getLongValue());
	}
		
	/**
	 * Returns null in two cases: when nothing is stored under keyName, or when the stored text is
	 * not valid JSON for valueType. No default applies here.
	 */
	public static <T> T getJsonObject(String keyName, Class<T> valueType) {
		String str = getDefaultPrefs().getString(keyName, null); 

		if(str == null) return null;
		try {
			return serializer.fromJson(str, valueType);
		}
		catch(JsonParseException e) {
			return null;
		}		
	}

	/**
	 * Falls back to the key's object default only when nothing is stored. A stored string that
	 * fails to parse yields null from getJsonObject, not the default.
	 */
	public static <T> T getObject(PrefKey key, Class<T> valueType) {
		String keyName = getKeyName(key);
		String str = getDefaultPrefs().getString(keyName, null);
		// Unchecked cast. The default is the single instance built when the enum loads, so a
		// caller that changes it changes what every later call returns, until a value is stored.
		if(str == null) return (T) key.getObjectValue();
		 return getJsonObject(keyName, valueType);
	}

	public static String getString3(String key, String defValue) {
		return getDefaultPrefs().getString(key, defValue);
	}
	
	public static String getString2(PrefKey key) {
		return getDefaultPrefs().getString(getKeyName(key), key.getStringValue());
	}

	/**
	 * The checks run in the order boolean, int, long, String, float. Object-typed keys such as
	 * SEEN_ROUTES match none of them and return null.
	 */
	public static Object getAnyValue(PrefKey key) {
		if(key.isBooleanType()) {
			return getBoolean3(key);
		}
		if(key.isIntType()) {
			return getInt3(key);
		}
		if(key.isLongType()) {
			return getLong(key);
		}
		if(key.isStringType()) {
			return getString2(key);
		}
		if(key.isFloatType()) {
			return getFloat(key);
		}

		return null;
	} 
	
	public static void initDefaults() {
		// The flag is read from the separate "_has_set_default_values" file, which
		// PreferenceManager.setDefaultValues updates. Once the flag is set, none of the defaults
		// below are applied again.
		boolean isAlreadyDone = MainApplication.getAppContext().getSharedPreferences("_has_set_default_values", Context.MODE_PRIVATE).getBoolean("_has_set_default_values", false);

		if(isAlreadyDone) {
			return;
		}

		// The first call passes readAgain false. The later calls pass true so their XML is still
		// read after the flag is set. setDefaultValues never overwrites a value that already
		// exists.
		PreferenceManager.setDefaultValues(MainApplication.getAppContext(), PreferenceDefaults.basePreferences, false);
		PreferenceManager.setDefaultValues(MainApplication.getAppContext(), PreferenceDefaults.primaryPreferences, true);
		PreferenceManager.setDefaultValues(MainApplication.getAppContext(), PreferenceDefaults.secondaryPreferences, true);
		PreferenceManager.setDefaultValues(MainApplication.getAppContext(), PreferenceDefaults.extraPreferences, true);
		PreferenceManager.setDefaultValues(MainApplication.getAppContext(), PreferenceDefaults.additionalPreferences, true);
		FavoriteAppStore.initDefaults(FavoriteApp.getAllApps());
	}
		
	/**
	 * Must follow resetUbiPrefs. Without a cached entry the map returns null, and casting null to
	 * long throws NullPointerException.
	 */
	public static void flushDiscount() {
		putLong(PrefKey.DISCOUNT_SHOWN, (long) discountCache.get(PrefKey.DISCOUNT_SHOWN));
	}
	
	private static void cacheDiscount() {
		discountCache.put(PrefKey.DISCOUNT_SHOWN, getLong(PrefKey.DISCOUNT_SHOWN));
	}

	/**
	 * Gson writes a BluetoothDevice as its address string. commit blocks until the value reaches
	 * disk.
	 */
	public static void putJsonValue(String name, Object value) {
		String str = serializer.toJson(value);
		SharedPreferences prefs = getDefaultPrefs();
		Editor editor = prefs.edit();
		editor.putString(name, str);
		editor.commit();
	}

	public static void putObject(PrefKey key, Object value) {
		putJsonValue(getKeyName(key), value);
	}
	
	/**
	 * Each put method opens its own editor and commits at once, so writing several keys means
	 * several separate disk writes.
	 */
	public static void putBoolean(PrefKey key, boolean value) {
		SharedPreferences prefs = getDefaultPrefs();
		Editor editor = prefs.edit();
		editor.putBoolean(getKeyName(key), value);
		editor.commit();
	}

	public static void putFloat(PrefKey key, float value) {
		SharedPreferences prefs = getDefaultPrefs();
		Editor editor = prefs.edit();
		editor.putFloat(getKeyName(key), value);
		editor.commit();
	}

	public static void putInt(PrefKey key, int value) {
		SharedPreferences prefs = getDefaultPrefs();
		Editor editor = prefs.edit();
		editor.putInt(getKeyName(key), value);
		editor.commit();
	}

	public static void putLong(PrefKey key, long value) {
		SharedPreferences prefs = getDefaultPrefs();
		Editor editor = prefs.edit();
		editor.putLong(getKeyName(key), value);
		editor.commit();		
	}

	public static void putString(PrefKey key, String value) {
		SharedPreferences prefs = getDefaultPrefs();
		Editor editor = prefs.edit();
		editor.putString(getKeyName(key), value);
		editor.commit();
	}

	
}
