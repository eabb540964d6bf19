/*
 * Server configuration for production. It reads each endpoint and port from ServerConfigStore's
 * production properties on every call, with separate URLs for geo, main and navigation traffic.
 */
package serverconfig

internal class ProdServerConfig : ServerConfig() {

    override fun getBeyond(): String {
        return ServerConfigStore.serverBeyond
    }

    override fun getGeoUrl(): String {
        return ServerConfigStore.serverGeoUrl
    }

    override fun getGeocodePort(): Int {
        return ServerConfigStore.geocodeProdPort
    }

    override fun getUrl(): String {
        return ServerConfigStore.serverUrl
    }

    override fun getNaviUrl(): String {
        return ServerConfigStore.serverNaviUrl
    }

    override fun getNaviPort(): Int {
        return ServerConfigStore.naviProdPort
    }

    override fun getPort(): Int {
        return ServerConfigStore.serverPort
    }
}
