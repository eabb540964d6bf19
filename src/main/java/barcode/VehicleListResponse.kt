/*
 * Decodes an Article2 reply into a list of vehicle statuses and one VehicleInfo.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.Article2
import app.model.VehicleStatus
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo

class VehicleListResponse : ProtobufResponse() {
    val statuses: MutableList<VehicleStatus> = ArrayList()

    lateinit var vehicleInfo: VehicleInfo

    override fun parse(bytes: ByteArray) {
        val response = Article2.parseFrom(bytes)

        // Each code in kinds becomes a VehicleStatus appended to statuses; parse does not clear
        // the list, so a second parse on the same instance adds to the first.
        response.kinds.forEach {
            statuses.add(VehicleStatus.fromCode(it))
        }

        // The field layout differs from Article: title holds the name, author the VIN, summary the
        // registration number, and url and label the day and night image URLs.
        val vehicleName = response.title
        val vin = response.author
        val registrationNumber = response.summary
        val timestamp = response.timestamp
        val vehicleDayImageUrl = response.url
        val vehicleNightImageUrl = response.label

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
