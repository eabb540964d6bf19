/*
 * View side of the Aztec flow: shows returned AztecData or a network error.
 */
package app.aztec

import pl.lorletix.mobi.android.vwfs.activities.ErrorView
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData

interface AztecView : ErrorView {

    fun showNetworkError()

    fun showAztecData(aztecData: AztecData)

}
