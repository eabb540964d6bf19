/*
 * View contract for the confirm-email screen; adds nothing beyond ActivityView.
 */
package confirmemail

import pl.lorletix.mobi.android.vwfs.activities.ActivityView

interface ConfirmEmailView : ActivityView {
}
