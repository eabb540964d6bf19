/*
 * Applies the generic EntityDao operations to PoiEntity records.
 */
package app.geocode.store

interface PoiDao : EntityDao<PoiEntity> {
}
