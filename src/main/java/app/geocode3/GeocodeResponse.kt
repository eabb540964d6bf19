/*
 * Carries a result list plus a flag set when the server request failed.
 */
package app.geocode3

import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

class GeocodeResponse(val descriptions: List<GeocodeDescription>, val failed: Boolean = false) {

}
