/*
 * Entry account screen that wires the email, Facebook and login cards from its layout, leaves the
 * demo action unwired, and starts registrations with the unregistered flag false. While creating,
 * it may ask for notification permission and open the tutorial slider. Its close button finishes
 * the screen.
 */
package pl.lorletix.mobi.android.vwfs.activities.account

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import com.google.android.material.card.MaterialCardView
import pl.lorletix.mobi.android.vwfs.activities.sliders.SliderActivity

open class NewAccountActivity : BaseAccountActivity() {

	override fun getEmailButton() = findViewById<MaterialCardView>(ResourceIds3.email_card)
	override fun getFacebookButton(): View = findViewById<MaterialCardView>(ResourceIds3.facebook_card)
	override fun getDemoButton() = null
	override fun isRegisterUnregistered() = false
	override fun getLoginButton() = findViewById<MaterialCardView>(ResourceIds3.login_card)

	override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
		setContentView(PrimaryResourceIds.activity_account)

		// POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
		// request. The request uses request code 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
			} else {
				requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
			}
		}

		// The slider opens on top of this screen each time it is created, until the TUTORIAL_SHOWN
		// preference becomes true.
		if (!AppPreferences.get(PrefKey.TUTORIAL_SHOWN)) {
			startActivity(Intent(this, SliderActivity::class.java))
		}
		findViewById<ImageButton>(ResourceIds3.close_button).setOnClickListener(this::onBackClick)
	}

	private fun onBackClick(v: View) {
		finish()
	}
}
