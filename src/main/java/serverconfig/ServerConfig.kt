package serverconfig

/**
 * Addresses of the app's servers for one environment: the main server (group-id framing), the
 * geocode server (byte-type framing), the route server (short-type framing), the beyond address
 * probe and the simulator's HTTP base.
 */
abstract class ServerConfig {
    abstract fun getBeyond(): String
    abstract fun getGeoUrl(): String
    abstract fun getGeocodePort(): Int
    abstract fun getUrl(): String
    abstract fun getNaviUrl(): String
    abstract fun getNaviPort(): Int
    abstract fun getPort(): Int

    val beyondUrl: String
        get() = getBeyond()

    val groupIdHost: String
        get() = getUrl()

    val groupIdPort: Int
        get() = getPort()

    val byteTypeHost: String
        get() = getGeoUrl()

    val byteTypePort: Int
        get() = getGeocodePort()

    val shortTypeHost: String
        get() = getNaviUrl()

    val shortTypePort: Int
        get() = getNaviPort()

    fun getBaseUrl(): String = ServerConfigStore.tatianaServerUrl
}
