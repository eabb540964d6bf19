/*
 * Lists the place categories that GeocodeQuery can derive from a query.
 */
package app.geocode.model

enum class PlaceCategory {
    PETROL_STATION,
    CHARGE_STATION,
    VOLKSWAGEN
}
