/*
 * Adds an account-blocked callback to the activity view contract.
 */
package routeview

import pl.lorletix.mobi.android.vwfs.activities.ActivityView

interface RouteView : ActivityView {

   fun onAccountBlocked()

}
