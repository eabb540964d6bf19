/*
 * Holds the installation's activation and account state as a single shared instance: token, role,
 * user, vehicle and trip counters are cached in fields and mirrored in the default preferences.
 * Every setter writes the preferences first and then calls loadPreferences, which re-reads all
 * cached fields and logs them, so the fields track the stored values. Vehicle and account profile
 * objects are kept as encrypted JSON in a separate preferences file, and a plain copy found in the
 * default preferences is moved there when it is read. The registration type and the
 * full-registration flag stay as plain entries in the default preferences.
 */
package app.activation

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.google.gson.JsonParseException
import com.google.gson.Gson
import app.logging.TaggedLogger
import app.init.task.InitTask
import app.resources2.CryptoSettings
import app.resources2.MainApplication
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity
import pl.lorletix.mobi.android.vwfs.services.downloader.tokens.JwtParser
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountInfo
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo
import app.device.DeviceIdProvider
import app.prefs2.PreferencesHolder

/**
 * Created only through getInstance; init fills every cached field from storage, so the getters
 * return persisted values from the first call.
 */
class AppActivation private constructor(private val logger: TaggedLogger) : ActivationState, ActivationStorage {

    /**
     * Cached copies of default-preference entries; they change only through loadPreferences,
     * except in clearTokens, which blanks the three token fields directly.
     */
    private var userId: Long = 0
    private var prefix = ""
    private var accessToken = ""
    private var refreshToken = ""
    private var vehicleHash = ""
    private var installationHash = ""
    private var totalDistance = 0
    private var totalScore = 0
    private var trackId: Long = 0
    private var trackDistance = 0
    private var role = ""
    private var accessTokenDeadline: Long = 0
    private var onceRegisteredUser = false
    private var coffeeStartTime: Long = 0
    private var coffeeDiffTime: Long = 0

    /**
     * Encrypts both the keys and the values of appPreferences; lookups and removals recompute
     * encryptSafe(key), so they rely on it returning the same text for the same key each time.
     */
    private val cryptoPrefs: CryptoSettings = CryptoSettings.createCipher("appActiviation_" + "inmobi", "PASSWORD_PLACEHOLDER", ByteArray(16))

    init {
        loadPreferences()
    }

    /**
     * Reads an encrypted JSON object from appPreferences; returns null when neither the key nor
     * its fallback yields a decrypted value, or when Gson rejects the JSON.
     */
    private fun <T> loadObject(key: String, clazz: Class<T>): T? {
        val encryptedKey = cryptoPrefs.encryptSafe(key)
        var json: String? = cryptoPrefs.decryptSafe(appPreferences.getString(encryptedKey, null))
        if (json == null) {
            // fallback: the encrypted key with its last character replaced by a space
            json = cryptoPrefs.decryptSafe(appPreferences.getString(encryptedKey?.dropLast(1) + " ", null))
        }
        if (json != null) {
            try {
                return gson.fromJson(json, clazz)
            } catch (ex: JsonParseException) {
                return null
            }
        }

        return null
    }

    /**
     * Re-reads every cached field with zero, empty or false as defaults, then logs. Setters call
     * it right after apply(), which updates the in-memory preferences at once, so the new values
     * are already visible here.
     */
    private fun loadPreferences() {
        val preferences = PreferencesHolder.getInstance(MainApplication.getContext()).defaultPrefs

        userId = preferences.getLong("user_id", 0)
        vehicleHash = preferences.getString("vehicleHash", "") ?: ""
        installationHash = preferences.getString("installationHash", "") ?: ""
        totalDistance = preferences.getInt("totalDistance", 0)
        totalScore = preferences.getInt("totalScore", 0)
        trackId = preferences.getLong("trackID", 0)
        trackDistance = preferences.getInt("trackDistance", 0)
        refreshToken = preferences.getString("refresh_token", "") ?: ""
        accessToken = preferences.getString("access_token", "") ?: ""
        role = preferences.getString("role", "") ?: ""
        accessTokenDeadline = preferences.getLong("access_token_deadline", 0)
        onceRegisteredUser = preferences.getBoolean("once_registered_user", false)
        coffeeStartTime = preferences.getLong("coffee_start_time", 0)
        coffeeDiffTime = preferences.getLong("coffee_diff_time", 0)
        logState()
    }

    /**
     * Serialises the value with Gson, encrypts the JSON and stores it under the encrypted key in
     * appPreferences; a null value is stored as the JSON text null.
     */
    private fun saveObject(key: String, value: Any?) {
        val encryptedJson = cryptoPrefs.encryptSafe(gson.toJson(value))
        val edit = appPreferences.edit()
        edit.putString(cryptoPrefs.encryptSafe(key), encryptedJson).apply()
    }

    private fun logState() {
        // The access token appears only as *** when present or as an empty string, while the
        // hashes and the Android id are logged in full.
        val msgAddInstHash = "AppActivation - updatingAppInfo - VehicleHash: " + vehicleHash + " | InstallationHash: " + installationHash + " | uniqueID: " + DeviceIdProvider.getAndroidId() + " | accessToken: " + (if (accessToken.isEmpty()) "" else "***")

        logger.log(msgAddInstHash)
        logger.logLong("userId", userId)
        logger.logString("vehicleHash", vehicleHash)
    }

    /**
     * If the default preferences hold a valid plain JSON profile, it is removed there, saved
     * encrypted and returned; otherwise the encrypted copy is returned, or null. A second call
     * therefore finds no plain entry and reads the encrypted one.
     */
    override fun getAccountProfileInfo(): AccountProfileInfo? {
        var info = readObject("account_profile_info", AccountProfileInfo::class.java)
        if (info != null && info.isValid()) {
            val preferences: SharedPreferences.Editor = getPreferences().edit()
            preferences.remove("account_profile_info").apply()
            saveObject("account_profile_info", info)
        } else {
            info = loadObject("account_profile_info", AccountProfileInfo::class.java)
        }
        return info
    }

    /**
     * Exact, case-sensitive match on the cached role; the empty role present before activation
     * gives UNKNOWN.
     */
    override fun getActivationType(): ActivationType {
        return when {
            role == "DEMO" -> {
                ActivationType.DEMO
            }
            role == "INMOBI_1" -> {
                ActivationType.INMOBI_1
            }
            role == "INMOBI_2" -> {
                ActivationType.INMOBI_2
            }
            else -> {
                ActivationType.UNKNOWN
            }
        }
    }

    override fun setAccountProfileInfo(accountProfileInfo: AccountProfileInfo) {
        saveObject("account_profile_info", accountProfileInfo)
    }

    /** The roles this installation is activated for: none before activation. */
    override fun getProfiles(): List<String> = if (role.isEmpty()) emptyList() else listOf(role)

    /**
     * The installation hash, which saveAccountInfo sets to the Android id.
     */
    override fun getIdentifier(): String = installationHash

    override fun getVehicleHash(): String {
        return vehicleHash
    }

    override fun getInstallationHash(): String {
        return installationHash
    }

    override fun getTotalDistance(): Int {
        return totalDistance
    }

    override fun getTotalScore(): Int {
        return totalScore
    }

    override fun getTrackId(): Long {
        return trackId
    }

    override fun getTrackDistance(): Int {
        return trackDistance
    }

    override fun getRefreshToken(): String {
        return refreshToken
    }

    override fun getAccessToken(): String {
        return accessToken
    }

    override fun getPromoData(): String? {
        return ""
    }

    override fun getUserId(): Long {
        return userId
    }

    override fun getPreferences(): SharedPreferences {
        return PreferencesHolder.getInstance(MainApplication.getContext()).defaultPrefs
    }

    /**
     * A separate private preferences file (mode 0) whose entries are written only by saveObject;
     * it is fetched from the context again on each access.
     */
    val appPreferences: SharedPreferences
        get() = MainApplication.getContext().getSharedPreferences("appActiviation_inmobi", 0)

    /**
     * Same move-on-read as getAccountProfileInfo, applied to the vehicle_info entry.
     */
    override fun getVehicleInfo(): VehicleInfo? {
        var info: VehicleInfo? = readObject("vehicle_info", VehicleInfo::class.java)
        if (info != null && info.isValid) {
            val preferences: SharedPreferences.Editor = getPreferences().edit()
            preferences.remove("vehicle_info").apply()
            saveObject("vehicle_info", info)
        } else {
            info = loadObject("vehicle_info", VehicleInfo::class.java)
        }
        return info
    }

    /**
     * True for any non-empty cached token; accessTokenDeadline is not consulted.
     */
    override fun hasAccessToken(): Boolean {
        return !accessToken.isEmpty()
    }

    override fun hasVehicleHash(): Boolean {
        return !vehicleHash.isEmpty()
    }

    /**
     * Writes the account and token data with commit, so they are on disk before the cache is
     * reloaded and the login event is posted; a JWT without exp gets deadline 0.
     */
    @SuppressLint("ApplySharedPref")
    override fun saveAccountInfo(accountInfo: AccountInfo, jwtModel: JwtParser.JwtModel) {
        val editor = getPreferences()
                .edit()
                .putString("installationHash", DeviceIdProvider.getAndroidId())
                .putString("refresh_token", accountInfo.refreshToken)
                .putString("access_token", accountInfo.accessToken)
                .putString("role", jwtModel.role)
                .putLong("access_token_deadline", jwtModel.exp
                        ?: 0)
                .putLong("user_id", jwtModel.userId)
                .putLong("trackID", accountInfo.trackId)
        editor.commit()
        // trackId still holds the previous value here because loadPreferences has not run yet; a
        // new track restarts the track distance at 0. For example, stored 12 and new 13 resets it,
        // while 13 again keeps it.
        if (accountInfo.trackId != trackId) {
            setTrackDistance(0)
        }
        // Reloads the cache so that the new token, role and user id are in the fields before
        // LoginEvent is posted.
        loadPreferences()
        eventbus.EventBus2.post(app.maps.model.LoginEvent(), false)
    }

    override fun setVehicleInfo(vehicleInfo: VehicleInfo) {
        saveObject("vehicle_info", vehicleInfo)
    }

    override fun getCoffeeStartTime(): Long {
        return coffeeStartTime
    }

    override fun getCoffeeDiffTime(): Long {
        return coffeeDiffTime
    }

    /**
     * This and the setters below follow the same order (write, apply, then loadPreferences), so
     * the cached field reflects the new value when they return.
     */
    override fun setTotals(distance: Int, score: Int) {
        val edit = getPreferences().edit()
        edit.putInt("totalDistance", distance)
        edit.putInt("totalScore", score)
        edit.apply()
        loadPreferences()
    }

    override fun setTrackDistance(distance: Int) {
        val edit = getPreferences().edit()
        edit.putInt("trackDistance", distance)
        edit.apply()
        loadPreferences()
    }

    override fun setCoffeeStartTime(time: Long) {
        val edit = getPreferences().edit()
        edit.putLong("coffee_start_time", time)
        edit.apply()
        loadPreferences()
    }

    override fun setCoffeeDiffTime(time: Long) {
        val edit = getPreferences().edit()
        edit.putLong("coffee_diff_time", time)
        edit.apply()
        loadPreferences()
    }

    override fun setVehicleHash(vehicleHash: String) {
        val preferences: SharedPreferences.Editor = getPreferences().edit()
        preferences.putString("vehicleHash", vehicleHash).apply()
        loadPreferences()
    }

    /**
     * Clears the vehicle in both stores: the plain hash and any plain vehicle_info, plus the
     * encrypted vehicle_info.
     */
    override fun clearVehicle() {
        getPreferences().edit().remove("vehicleHash").remove("vehicle_info").apply()
        appPreferences.edit().remove(cryptoPrefs.encryptSafe("vehicle_info")).apply()
        loadPreferences()
    }

    /**
     * Removes the account, token, trip and stored-object entries from both stores;
     * once_registered_user, the coffee times and show_full_registration_alert are left in place.
     */
    override fun clearData() {
        val edit = this.getPreferences().edit()
        val appEditor = this.appPreferences.edit()
        edit.remove("user_id")
        edit.remove("promoData")
        edit.remove("vehicleHash")
        edit.remove("installationHash")
        edit.remove("totalDistance")
        edit.remove("totalScore")
        edit.remove("trackID")
        edit.remove("trackDistance")
        edit.remove("installationHash")
        edit.remove("refresh_token")
        edit.remove("access_token")
        edit.remove("role")
        edit.remove("access_token_deadline")
        edit.remove("vehicle_info")
        edit.remove("account_profile_info")
        edit.remove("registration_type")
        edit.apply()
        appEditor.remove(cryptoPrefs.encryptSafe("account_profile_info"))
        appEditor.remove(cryptoPrefs.encryptSafe("vehicle_info"))
        appEditor.apply()
        loadPreferences()
    }

    /**
     * Commits synchronously and resets only the three token fields in place instead of reloading,
     * so the user, role and vehicle stay cached.
     */
    @SuppressLint("ApplySharedPref")
    override fun clearTokens() {
        val edit = getPreferences().edit()
        edit.remove("refresh_token")
        edit.remove("access_token")
        edit.remove("access_token_deadline")
        edit.commit()
        refreshToken = ""
        accessToken = ""
        accessTokenDeadline = 0
    }

    override fun isOnceRegistered(): Boolean {
        return onceRegisteredUser;
    }

    override fun setOnceRegisteredUser(newIsOnceRegisteredUser: Boolean) {
        val preferencesEditor = getPreferences().edit()
        preferencesEditor.putBoolean("once_registered_user", newIsOnceRegisteredUser)
        preferencesEditor.apply()
        loadPreferences()
    }

    /**
     * Plain JSON in the default preferences, or null if it is absent or unparsable; clearData
     * removes it.
     */
    override fun getRegistrationType(): RegistrationActivity.RegistrationType? {
        return readObject("registration_type", RegistrationActivity.RegistrationType::class.java)
    }

    override fun setRegistrationType(type: RegistrationActivity.RegistrationType) {
        writeObject("registration_type", type)
    }

    /**
     * A full account is being registered: its type is kept and the launcher reports the
     * registration once, on its next start.
     */
    override fun onRegistrationStarted(type: RegistrationActivity.RegistrationType) {
        setRegistrationType(type)
        setShowFullRegistrationAlert(true)
    }

    /**
     * Reads the flag directly from the preferences; it stays true until
     * setShowFullRegistrationAlert(false), since clearData does not remove it.
     */
    override fun isFullRegistrationPending(): Boolean {
        return getPreferences().getBoolean("show_full_registration_alert", false)
    }

    /**
     * Only writes the flag; no cached field mirrors it, so no reload follows.
     */
    override fun setShowFullRegistrationAlert(show: Boolean) {
        getPreferences().edit().putBoolean("show_full_registration_alert", show).apply()
    }

    companion object {
        private var instance: AppActivation? = null

        private val gson = Gson()

        @JvmStatic
        fun getInstance(): AppActivation {
            // Creates the instance on the first call, passing InitTask("AppActivation") as its
            // logger, and returns that same instance afterwards.
            if (instance == null) {
                instance = AppActivation(InitTask("AppActivation"))
            }
            return instance!!
        }

        /**
         * Plain, unencrypted counterpart of loadObject over the default preferences; a parse error
         * is swallowed and yields null.
         */
        private fun <T> readObject(key: String, clazz: Class<T>): T? {
            val preferences = PreferencesHolder.getInstance(MainApplication.getContext()).defaultPrefs
            val json = preferences.getString(key, null)
            var result: T? = null
            if (json != null) {
                try {
                    result = gson.fromJson(json, clazz)
                } catch (ex: JsonParseException) {
                }
            }
            return result
        }

        /**
         * Stores the value as plain JSON in the default preferences with apply.
         */
        private fun writeObject(key: String, value: Any) {
            val json: String = gson.toJson(value)
            val edit: SharedPreferences.Editor = PreferencesHolder.getInstance(MainApplication.getContext()).defaultPrefs.edit()
            edit.putString(key, json)
            edit.apply()
        }
    }
}
