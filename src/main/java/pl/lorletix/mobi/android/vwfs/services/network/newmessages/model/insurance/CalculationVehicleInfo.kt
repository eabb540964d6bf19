/*
 * Holds the vehicle details of an insurance calculation and converts them to and from the Session3
 * message. Both Factory functions use the same field pairing and pass usage and security equipment
 * to their own converters, so a field added in one direction only is lost on a round trip.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.Session3
import app.model.VehicleType
import java.io.Serializable

data class CalculationVehicleInfo(
    val actualMileage: Int,
    val vehicleType: VehicleType,
    val etxTypeId: Long,
    val registrationNumber: String,
    val vin: String,
    val engineCapacity: Int,
    val firstRegistrationDate: Long,
    val originalKeyCount: Int,
    val wayOfUsage: WayOfUsage,
    val securityEquipment: SecurityEquipment
) : Serializable {
    object Factory {
        /**
         * The message fields carry other names here: sequence is mileage, mode the vehicle type
         * id, timestamp etxTypeId, title and subtitle the registration and VIN, level engine
         * capacity, offset first registration date, and flags the key count.
         */
        fun fromProto(item: Session3) = CalculationVehicleInfo(
            actualMileage = item.sequence,
            vehicleType = VehicleType.fromTypeId(item.mode),
            etxTypeId = item.timestamp,
            registrationNumber = item.title,
            vin = item.subtitle,
            engineCapacity = item.level,
            firstRegistrationDate = item.offset,
            originalKeyCount = item.flags,
            wayOfUsage = WayOfUsage.Factory.fromProto(item.primary),
            securityEquipment = SecurityEquipment.Factory.fromProto(item.secondary)
        )

        fun toProto(item: CalculationVehicleInfo) = Session3().also {
            it.sequence = item.actualMileage
            it.mode = item.vehicleType.typeId
            it.timestamp = item.etxTypeId
            it.title = item.registrationNumber
            it.subtitle = item.vin
            it.level = item.engineCapacity
            it.offset = item.firstRegistrationDate
            it.flags = item.originalKeyCount
            it.primary = WayOfUsage.Factory.toProto(item.wayOfUsage)
            it.secondary = SecurityEquipment.Factory.toProto(item.securityEquipment)
        }
    }
}
