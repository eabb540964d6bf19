/*
 * Vehicle data that Gson maps from the JSON keys named in each annotation, and that can also be
 * Java-serialized.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import util.StringUtils
import java.io.Serializable

/**
 * vinMapUpdateTime is transient and not exposed, so it is not stored by either serialization and
 * reads as 0 afterwards.
 */
data class VehicleInfo(
        @Expose
        @SerializedName("vehicleName") val vehicleName: String,
        @SerializedName("vin") @Expose val vin: String,
        @SerializedName("registrationNumber") @Expose val registrationNumber: String,
        @SerializedName("firstRegistrationDate") @Expose val firstRegistrationDate: Long,
        @SerializedName("vehicleDayImageUrl") @Expose val vehicleDayImageUrl: String,
        @SerializedName("vehicleNightImageUrl") @Expose val vehicleNightImageUrl: String,
        @Transient val vinMapUpdateTime: Long = 0L) : Serializable {

    /**
     * True when StringUtils.isEmpty reports false for vehicleName, for vin, or for both.
     */
    val isValid: Boolean
        get() = !StringUtils.isEmpty(vehicleName) || !StringUtils.isEmpty(vin)
}
