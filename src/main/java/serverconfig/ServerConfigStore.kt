/*
 * Exposes server endpoints and ports kept as Koin string properties, which the prep, prod and test
 * server configs read. Every getter queries Koin on each access, so a property changed at runtime
 * is seen on the next read.
 */
package serverconfig

import org.koin.core.component.KoinComponent

object ServerConfigStore : KoinComponent {

    /**
     * The only optional property: when it is unset, the getter returns an empty string instead of
     * throwing.
     */
    val beyondRemoteAddress: String
        get() {
            return getKoin().getProperty<String>("beyond_remote_address") ?: ""
        }

    val prepServerBeyond: String
        get() = getKoin().getProperty<String>("prep_server_beyond")!!

    /**
     * Ports are stored as strings. A missing property throws at !!, and a non-numeric value makes
     * toInt throw NumberFormatException; for example, "8080" becomes 8080.
     */
    val geocodePrepPort: Int
        get() = getKoin().getProperty<String>("geocode_prep_port")!!.toInt()

    val prepServerUrl: String
        get() = getKoin().getProperty<String>("prep_server_url")!!

    val naviPrepPort: Int
        get() = getKoin().getProperty<String>("navi_prep_port")!!.toInt()

    val prepServerPort: Int
        get() = getKoin().getProperty<String>("prep_server_port")!!.toInt()

    val serverBeyond: String
        get() = getKoin().getProperty<String>("server_beyond")!!

    val serverGeoUrl: String
        get() = getKoin().getProperty<String>("server_geo_url")!!

    val geocodeProdPort: Int
        get() = getKoin().getProperty<String>("geocode_prod_port")!!.toInt()

    val serverUrl: String
        get() = getKoin().getProperty<String>("server_url")!!

    val serverNaviUrl: String
        get() = getKoin().getProperty<String>("server_navi_url")!!

    val naviProdPort: Int
        get() = getKoin().getProperty<String>("navi_prod_port")!!.toInt()

    val serverPort: Int
        get() = getKoin().getProperty<String>("server_port")!!.toInt()

    val tatianaServerUrl: String
        get() = getKoin().getProperty<String>("tatiana_server_url")!!

    val testServerBeyond: String
        get() = getKoin().getProperty<String>("test_server_beyond")!!

    val testServerPort: Int
        get() = getKoin().getProperty<String>("test_server_port")!!.toInt()

    val testServerUrl: String
        get() = getKoin().getProperty<String>("test_server_url")!!

    /**
     * Overwrites the Koin property that beyondRemoteAddress reads.
     */
    fun setBeyondRemoteAddress(address: String) {
        getKoin().setProperty("beyond_remote_address", address)
    }
}
