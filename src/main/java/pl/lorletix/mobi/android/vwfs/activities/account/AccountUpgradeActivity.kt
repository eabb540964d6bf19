/*
 * Reuses the new-account screen, but flags registrations as unregistered and reveals the upgrade
 * note, which can only be found once super.onCreate has set the layout.
 */
package pl.lorletix.mobi.android.vwfs.activities.account

import android.os.Bundle
import android.view.View
import app.resources2.ResourceIds3

class AccountUpgradeActivity : NewAccountActivity() {

	override fun isRegisterUnregistered() = true

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		findViewById<View>(ResourceIds3.upgrade_info).visibility = View.VISIBLE
	}
}
