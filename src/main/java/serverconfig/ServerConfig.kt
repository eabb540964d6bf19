package serverconfig

/**
 * The servers a build talks to. Each framing of network/protocol reads its host and port here:
 * GroupId the main server, ByteType the geocode server, ShortType the navigation (route) server.
 */
abstract class ServerConfig {

    abstract fun getUrl(): String

    abstract fun getPort(): Int

    abstract fun getNaviUrl(): String

    abstract fun getNaviPort(): Int

    abstract fun getGeoUrl(): String

    abstract fun getGeocodePort(): Int

    abstract fun getBeyond(): String

    /**
     * HTTP base address of the developer simulator's API (SimulatorService).
     */
    open fun getBaseUrl(): String = ServerConfigStore.tatianaServerUrl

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

    val beyondUrl: String
        get() = getBeyond()
}
