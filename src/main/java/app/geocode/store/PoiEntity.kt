/*
 * POI record type, a GeocodeRecord adding no members.
 */
package app.geocode.store

import app.geocode.cache.GeocodeRecord

class PoiEntity : GeocodeRecord()
