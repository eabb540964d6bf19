/*
 * Screen contract: progress handling from ProgressView, plus showing a vehicle or a loading error.
 */
package vehicle2

import pl.lorletix.mobi.android.vwfs.activities.ProgressView
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo

interface VehicleView : ProgressView {
    fun showVehicle(vehicleInfo: VehicleInfo)
    fun showVehicleError()
}
