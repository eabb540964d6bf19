/*
 * Maps numeric area POI codes to types; fromCode returns null for unmatched codes.
 */
package app.route2

enum class AreaPoiType(val code: Int) {

    UNKNOWN_AREA_POI(0), ROADWORKS(1), ROADWORKS_FINISHED(2);

    companion object {
        fun fromCode(code: Int): AreaPoiType? {
            return values().firstOrNull { it.code == code }
        }
    }
}
