/*
 * Maps numeric POI codes to types; fromCode returns UNKNOWN_POI_TYPE for any code no entry has,
 * such as 7.
 */
package app.geocode3

enum class PoiType(val code: Int) {
    UNKNOWN_POI_TYPE(-1),
    RESTAURANT(0),
    REPAIR_SHOP(1),
    PETROL_STATION(2);

    companion object Factory {
        fun fromCode(code: Int): PoiType {
            return values().find { it.code == code } ?: UNKNOWN_POI_TYPE
        }
    }
}
