/*
 * Each enum constant names one stored preference and carries its default value. Which constructor
 * runs is decided by the literal's type, and that constructor sets exactly one type flag. The type
 * flags steer AppPreferences.getAnyValue, and the defaults become the fallbacks in the typed
 * getters. A nonzero resourceId makes the stored key name the text of that string resource, so the
 * key matches the settings screens. Otherwise the key name is the constant's own name.
 */
package app.prefs2;

import app.resources2.ResourceIds4;

import app.ui.helpers.OrientationUtil;

import app.routes.SeenRoutes;

import app.resources2.AppVersionInfo;

import android.util.Pair;

public enum PrefKey {

	/**
	 * The resource-backed form: the default is false, and the stored name comes from the string
	 * resource.
	 */
	APP_START_IN_BACKGROUND(false, ResourceIds4.appStartInBackgroundKey),
	APP_CLOSE_WITHOUT(false),

	/**
	 * A plain integer literal picks the int constructor, so this key is int-typed.
	 */
	APP_VERSION(-1),
	APP_CACHE_CLEARED_FOR_VERSION(0),
	CACHE_WIPED(false),

	APP_LAUNCH(0),
	LAST_RATE_APP_VERSION(0),
	PORTAL_ACCOUNT_EXISTS(false),
	USER_RATING_TIMESTAMP(0),
	USER_RATING(0),
	IS_USER_LOGGED_IN(false),
	USER_ORLEN(false),
	DEVELOPER_SIMULATOR(false),
	DEVELOPER_SIMULATOR_POINT(false),
	LAST_USED_TRACK_SIMULATOR(""),
	PLAY_AUDIO_VIA_BLUETOOTH(true, ResourceIds4.playAudioViaBluetoothKey),
	BLUETOOTH_SOUND(false),
	BLUETOOTH_SOUND_SESSION(false),
	BLUETOOTH_SOUND_DELAY(0),
	MUTE_BACKGROUND_SOUND(true, ResourceIds4.muteBackgroundSoundKey),
	SOUNDS_DURING_CALL_MUTED(false, ResourceIds4.soundsDuringCallMutedKey),
	PHONE_CALL(false),
	SOUND_VOICE_MESSAGE(false, ResourceIds4.soundVoiceMessageKey),
	SOUND_POI_BEEP(true, ResourceIds4.soundPoiBeepKey),
	SOUND_CONNECTION_ERROR(false),
	SOUND_NO_GPS(false),
	SOUND_TTS_ENABLED(true),
	SOUND_SPEED_LIMIT_EXCEED_TOLERANCE(-1),
	SOUND_VOLUME_MODIFICATOR(100),
	DEVELOPER_GUNSHOT(false),
	DEVELOPER_MESSAGE_TYPE(false),
	DVR_DEMO_MODE(false),
	SCREEN_KEYGUARD(true),
	/**
	 * The stored orientation is an int taken from the AUTO orientation's value.
	 */
	APP_ORIENTATION_TYPE(OrientationUtil.Orientation.AUTO.getValue()),
	/**
	 * The l suffix picks the long constructor. USER_RATING_TIMESTAMP(0), with no suffix, is
	 * int-typed.
	 */
	APP_START_TIME(0l),
	APP_STOP_TIME(0l),
	JSON_TRACK_ID(-1),
	INFORM_EXTENDED_NOTIFY(false),
	/**
	 * A Pair matches only the Object constructor. The default pair is built once, when the enum
	 * loads.
	 */
	STATISTICS_LAST_ADS_POI_IN_NEIGHBOURHOOD(new Pair<>(-1l, -1l)),
	TOTAL_DISTANCE(-1),
	TODAY_DISTANCE(-1),
	REMOTE_CONF_LENGTH(-1l),
	REMOTE_CONF_JSON(""),
	CURRENT_DROPLETS(0),
	SYNCHRONIZE_DROPLETS_FROM_HOMEVIEW(0),
	DROPLET_TOOK_WEEK(-1),
	DROPLET_ACTION_USER(false),
	BOUNDARY_MONTH_SHOWN_TIME(0l),
	BOUNDARY_DIALOG_INFO_SHOWN_TIME(0l),
	@Deprecated
	SCREEN_MODE(0),
	YETI_SCREEN_MODE(false, ResourceIds4.yetiScreenModeKey),
	SCREEN_PART_DIM_SHINE_POI(true),
	NOTIFY_X(0),
	NOTIFY_Y(0),
	NOTIFY_X_LAND(0),
	NOTIFY_Y_LAND(0),
	NOTIFY_IS_ON_RIGHT(false),
	NOTIFY_IS_ON_RIGHT_LAND(false),
	BACKGROUND_SHOW_ALWAYS(true),
	BACKGROUND_SHOW_ON_GOOGLE_MAPS(false),
	IS_IN_BACKGROUND(false),
	LAST_CRASH_TIME(-1l),
	BACKUP_INIT_FINISHED(false),
	BACKUP_LAST_SEND_TIMESTAMP(-1l),
	BACKUP_LAST_MANUAL_SEND_TIMESTAMP (-1l),
	BACKUP_SEND_REQUEST_FAILED(false),
	BACKUP_SYNC_ENABLED(true),
	BACKUP_GET_REQUEST(false),
	BACKUP_SEND_REQUEST(false),
	APP_DRIVE_DETECT(false, ResourceIds4.appDriveDetectKey),
	ACTIVITY_RECOGNITION_LAST_TIMESTAMP_IN_MILIS(0l),
	OUT_OF_VEHICLE_COUNT(0),
	INSIDE_VEHICLE_COUNT(0),
	ACTIVITY_RECOGNITION_STARTED_TIMESTAMP(0l),
	ACTIVITY_RECOGNITION_DEACTIVATE_UNTIL_TIMESTAMP(0l),
	BLUETOOTH_AUTORUN(false, ResourceIds4.bluetoothAutorunKey),
	BLUETOOTH_AUTOCLOSE(false),
	START_TYPE(0),
	MIUI_ENERGY_MANAGEMENT_SETTINGS_SHOWED(false),
	MIUI_POPUP_SETTINGS_SHOWED(false),
	ORDER_ID(""),
	AUTOSTART_VISITED(false),
	RUN_WITH_FAVORITE_APP(false, ResourceIds4.runWithFavoriteAppKey),
	HUAWEI_PROTECTED_APP_POPUP_SHOWN(false),
	APP_RATED(false),
	START_PACK(""),
	FIRST_STARTUP(false),
	DISCOUNT_SHOWN(0l),
	TUTORIAL_SHOWN(false),
	LAST_LOCATION_PERMISSION_REQUEST(0l),
	USER_IN_PROCESS_OF_REGISTERING_ACCOUNT(false),
	OPTIMIZATION_SCREENS_SHOWED(false),
	SHOW_TUTORIAL(false),
	/**
	 * Object-typed; its default is a new SeenRoutes instance that every getObject call shares
	 * while nothing is stored.
	 */
	SEEN_ROUTES(new SeenRoutes()),
	NEW_MAP_AUTO_ZOOM(true),
	MAP_AUTO_DAY_NIGHT_MODE(true),
	/**
	 * The f suffix selects the float constructor.
	 */
	MAP_ZOOM(14f),
	MAP_RESTRICTION_MODE(false),
	MAP_BOX_NEW_ANIMATION_ENABLED(true),
	MAP_AUTO_TILT(false),
	MAP_AUTO_LANGUAGE(false),
	MAP_TRAFFIC_COLOR(true),
	NAVI_VOICE_MESSAGE(true),
	NAVI_ROUTE_TYPE(2),
	NAVI_TOLL(true),
	NAVI_FERRY(true),
	ANDROID_AUTO_PREVIOUS_NAVI_TOLL(true),
	ANDROID_AUTO_PREVIOUS_NAVI_FERRY(true),
	DIALOG_ACCERSIBILITY_COUNT(0),
	MAP_DAY_MODE(true),
	/**
	 * The String form that takes a resource: "Auto" is the default, stored under the appStyleKey
	 * resource text.
	 */
	APP_STYLE("Auto", ResourceIds4.appStyleKey),
	APP_UPDATE_AVAILABLE_VERSION_NAME(AppVersionInfo.versionName);

	/**
	 * Zero means no resource, and the enum name is used as the key.
	 */
	private final int resourceId;

	/**
	 * Only the field that matches the constructor is set. The others keep Java defaults: false, 0,
	 * 0f, 0L and null.
	 */
	private boolean booleanValue;
	private int intValue;
	private float floatValue;
	private long longValue;
	private String stringValue;

	/**
	 * At most one of these flags is true for a constant. Object-typed constants leave all five
	 * false.
	 */
	private boolean isBooleanType;
	private boolean isIntType;
	private boolean isFloatType;
	private boolean isLongType;
	private boolean isStringType;


	/**
	 * Set only by the Object constructor. valueType records the runtime class of the default.
	 */
	private Object objectValue;
	private Class valueType;
	private boolean isObjectType;

	public boolean isStringType() {
		return isStringType;
	}

	public boolean getBooleanValue() {
		return booleanValue;
	}

	public float getFloatValue() {
		return floatValue;
	}

	public int getIntValue() {
		return intValue;
	}

	public long getLongValue() {
		return longValue;
	}

	public Object getObjectValue() {
		return objectValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public int getResourceId() {
		return resourceId;
	}



	public boolean isBooleanType() {
		return isBooleanType;
	}

	public boolean isFloatType() {
		return isFloatType;
	}

	public boolean isIntType() {
		return isIntType;
	}

	public boolean isLongType() {
		return isLongType;
	}

	PrefKey(boolean defaultValue) {
		this.booleanValue = defaultValue;
		this.isBooleanType = true;
		this.resourceId = 0;
	}

	PrefKey(boolean defaultValue, int resourceId) {
		this.booleanValue = defaultValue;
		this.isBooleanType = true;
		this.resourceId = resourceId;
	}

	PrefKey(int defaultValue) {
		this.intValue = defaultValue;
		this.isIntType = true;
		this.resourceId = 0;
	}

	PrefKey(long defaultValue) {
		this.longValue = defaultValue;
		this.isLongType = true;
		this.resourceId = 0;
	}

	PrefKey(String defaultValue) {
		this.stringValue = defaultValue;
		this.isStringType = true;
		this.resourceId = 0;
	}

	PrefKey(String defaultValue, int resourceId) {
		this.stringValue = defaultValue;
		this.isStringType = true;
		this.resourceId = resourceId;
	}

	PrefKey(float defaultValue) {
		this.floatValue = defaultValue;
		this.isFloatType = true;
		this.resourceId = 0;
	}

	/**
	 * o must be non-null, because getClass is called on it.
	 */
	PrefKey(Object o) {
		this.isObjectType = true;
		this.objectValue = o;
		this.valueType = o.getClass();
		this.resourceId = 0;
	}
}
