/*
 * Server configuration for the prep environment; it reads each value from ServerConfigStore's prep
 * properties on every call.
 */
package serverconfig

internal class PrepServerConfig : ServerConfig() {

    override fun getBeyond(): String {
        return ServerConfigStore.prepServerBeyond
    }

    /**
     * The geo, main and navi URLs all resolve to the same prep server URL.
     */
    override fun getGeoUrl(): String {
        return ServerConfigStore.prepServerUrl
    }

    override fun getGeocodePort(): Int {
        return ServerConfigStore.geocodePrepPort
    }

    override fun getUrl(): String {
        return ServerConfigStore.prepServerUrl
    }

    override fun getNaviUrl(): String {
        return ServerConfigStore.prepServerUrl
    }

    override fun getNaviPort(): Int {
        return ServerConfigStore.naviPrepPort
    }

    override fun getPort(): Int {
        return ServerConfigStore.prepServerPort
    }
}
