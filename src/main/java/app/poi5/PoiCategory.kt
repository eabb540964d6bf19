/*
 * Fixed set of POI categories, with UNKNOWN as the first constant.
 */
package app.poi5

enum class PoiCategory {
    UNKNOWN,
    PETROL_STATION,
    RESTAURANT,
    MOP,
    PPO,
    ELECTRO_STATION,
    ELECTRO_PETROL_STATION
}
