/*
 * Applies the generic EntityDao operations to RouteEntity records.
 */
package app.geocode.store

interface RouteDao : EntityDao<RouteEntity> {
}
