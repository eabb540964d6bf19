/*
 * Wraps a description list so local results are posted as their own event type.
 */
package app.geocode3

import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

class GeocodeDescriptions(val descriptions: List<GeocodeDescription>) {

}
