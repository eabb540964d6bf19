package app.ui.helpers

import android.content.Context
import pl.lorletix.mobi.android.vwfs.services.common.CommonService

/**
 * Makes sure the background services (geocoding among them) run; without a context it does nothing.
 */
object ServiceStarter {
    fun start(context: Context?) {
        context?.let { CommonService.startCommonService(it.applicationContext, null) }
    }
}
