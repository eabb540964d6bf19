/*
 * Applies the generic EntityDao operations to FavoriteEntity records.
 */
package app.geocode.store

interface FavoriteDao : EntityDao<FavoriteEntity> {
}
