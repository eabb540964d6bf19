/*
 * Callback through which an implementer receives a loaded list of agreements.
 */
package app.ui.base

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement

interface AgreementsListener {

    fun onAgreementsLoaded(agreements: List<Agreement>)

}
