/*
 * Maps vehicle codes to statuses; codes 0 to 8 have entries, and fromCode returns UNKNOWN (999)
 * for others such as 9, while 0 stays UNKNOWN_VEHICLE_STATUS.
 */
package app.model

enum class VehicleStatus(val code: Int) {

    UNKNOWN_VEHICLE_STATUS(0),
    VEHICLE_ADDED(1),
    PARSE_AZTEC_ERROR(2),
    INCORRECT_VIN(3),
    INCORRECT_REGISTRATION_NUMBER(4),
    INCORRECT_FIRST_REGSTRATION_DATE(5),
    INSURANCE_END_DATE_INCORRECT(6),

    PRODUCTION_YEAR_INCORRECT(7),
    ETX_MAKE_INCORRECT(8),
    UNKNOWN(999);

    companion object {
        fun fromCode(code: Int): VehicleStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN
        }
    }
}
