package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import c6.a_2
import c6.c_2
import util.StringUtils
import java.io.Serializable

data class VehicleInfo(
        @a_2
        @c_2("vehicleName") val vehicleName: String,
        @c_2("vin") @a_2 val vin: String,
        @c_2("registrationNumber") @a_2 val registrationNumber: String,
        @c_2("firstRegistrationDate") @a_2 val firstRegistrationDate: Long,
        @c_2("vehicleDayImageUrl") @a_2 val vehicleDayImageUrl: String,
        @c_2("vehicleNightImageUrl") @a_2 val vehicleNightImageUrl: String,
        @Transient val vinMapUpdateTime: Long = 0L) : Serializable {

    /**
     * Valid when either the name or the VIN is non-empty. Only both being empty makes it invalid.
     */
    val isValid: Boolean
        get() = !StringUtils.isEmpty(vehicleName) || !StringUtils.isEmpty(vin)
}
