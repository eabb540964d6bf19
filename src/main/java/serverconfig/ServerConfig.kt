package serverconfig

/**
 * Server addresses of one build (prod, prep or test): the main server, spoken to with the group-id
 * framing, the geocode server (byte-type framing), the route server (short-type framing) and the
 * address probe of BeyondService.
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
}
