/*
 * Screen callbacks the policy presenter drives: one for each policy status outcome, plus the
 * inherited message and progress calls.
 */
package altevel

import app.model.PolicyStatus
import pl.lorletix.mobi.android.vwfs.activities.MessageView
import pl.lorletix.mobi.android.vwfs.activities.ProgressView
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimplePolicy

interface PolicyView : MessageView, ProgressView {
    fun showStatusError(status: PolicyStatus)
    fun showExpiredPolicy(policy: SimplePolicy)
    fun showPolicy(policy: SimplePolicy)
}
