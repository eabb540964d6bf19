/*
 * Server configuration for the test environment. The beyond value, main URL and port come from
 * test properties, while the geo URL, geocode port and navigation settings reuse the production
 * values.
 */
package serverconfig

internal class TestServerConfig : ServerConfig() {

    override fun getBeyond(): String {
        return ServerConfigStore.testServerBeyond
    }

    override fun getGeoUrl(): String {
        return ServerConfigStore.serverGeoUrl
    }

    override fun getGeocodePort(): Int {
        return ServerConfigStore.geocodeProdPort
    }

    override fun getUrl(): String {
        return ServerConfigStore.testServerUrl
    }

    override fun getNaviUrl(): String {
        return ServerConfigStore.serverNaviUrl
    }

    override fun getNaviPort(): Int {
        return ServerConfigStore.naviProdPort
    }

    override fun getPort(): Int {
        return ServerConfigStore.testServerPort
    }
}
