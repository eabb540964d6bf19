/*
 * Serializable vehicle kinds, each pairing a type id with a resource id; fromTypeId falls back to
 * UNKNOWN_VEHICLE_TYPE.
 */
package app.model

import resources.ResourceIds
import java.io.Serializable

enum class VehicleType(val typeId: Int, val value: Int) : Serializable {
    /**
     * Carries 0 as its resource value, so callers get no resource id for unknown types.
     */
    UNKNOWN_VEHICLE_TYPE(0, 0),
    CAR(1, ResourceIds.vehicleCar),
    TRUCK(2, ResourceIds.vehicleTruck);

    companion object {
        fun fromTypeId(typeId: Int): VehicleType = values().firstOrNull { it.typeId == typeId } ?: UNKNOWN_VEHICLE_TYPE
    }
}
