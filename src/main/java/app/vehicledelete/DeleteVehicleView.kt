/*
 * Screen contract adding a callback run once the server confirms the vehicle's deletion.
 */
package app.vehicledelete

import pl.lorletix.mobi.android.vwfs.activities.ActivityView

interface DeleteVehicleView : ActivityView {
    fun onVehicleDeleted()
}
