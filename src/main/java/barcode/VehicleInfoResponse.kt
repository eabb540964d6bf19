/*
 * Decodes an Article reply into a vehicle hash, taken from its title, and a VehicleInfo built from
 * six other fields.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.Article
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo

class VehicleInfoResponse : ProtobufResponse() {
    /**
     * Stays empty until parse runs.
     */
    var vehicleHash: String = ""
        private set

    lateinit var vehicleInfo: VehicleInfo

    override fun parse(bytes: ByteArray) {
        val response = Article.parseFrom(bytes)

        vehicleHash = response.title

        // The reply's author, summary, url, category and tag carry the vehicle name, VIN,
        // registration number, and day and night image URLs, which are passed to VehicleInfo by
        // position.
        val vehicleName = response.author
        val vin = response.summary
        val registrationNumber = response.url
        val timestamp = response.timestamp
        val vehicleDayImageUrl = response.category
        val vehicleNightImageUrl = response.tag

        vehicleInfo = VehicleInfo(
                vehicleName,
                vin,
                registrationNumber,
                timestamp,
                vehicleDayImageUrl,
                vehicleNightImageUrl
        )
    }
}
