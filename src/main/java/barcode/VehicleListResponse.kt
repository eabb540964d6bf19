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

        // Statuses are appended, so parsing twice into one instance duplicates them.
        response.statuses.forEach {
            statuses.add(VehicleStatus.fromValue(it))
        }

        val vehicleName = response.vehicleName
        val vin = response.vin
        val registrationNumber = response.registrationNumber
        val timestamp = response.timestamp
        val vehicleDayImageUrl = response.vehicleDayImageUrl
        val vehicleNightImageUrl = response.vehicleNightImageUrl

        // vehicleInfo is set only here, and reading it before parse throws.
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
