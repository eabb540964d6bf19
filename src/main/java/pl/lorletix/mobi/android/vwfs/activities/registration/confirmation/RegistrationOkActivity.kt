/*
 * Hosts RegistrationOkFragment in a container and sends every way out through the overridden
 * finish. The close button, the fragment's onClose callback and the back key each call finish,
 * which sets the result before the activity closes.
 */
package pl.lorletix.mobi.android.vwfs.activities.registration.confirmation

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.resources2.AnimRes
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import confirmemail.ConfirmEmailView
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import registration2.RegistrationOkFragment

class RegistrationOkActivity : BaseActivity(), RegistrationOkFragment.Callback, ConfirmEmailView {

	private fun closeOnClick(view: View) {
		finish()
	}

	private fun replaceFragment(fragment: Fragment) {
		// The fragment enters with an animation and leaves with none (0), and it is added to the
		// back stack.
		supportFragmentManager.beginTransaction()
				.setCustomAnimations(AnimRes.fragmentEnter, 0)
				.replace(ResourceIds3.fragmentContainer, fragment)
				.addToBackStack(null)
				.commit()
	}

	override fun onClose() {
		finish()
	}

	/**
	 * Close, back and onClose all end here, so every exit returns result 2337.
	 */
	override fun finish() {
		setResult(2337)
		super.finish()
	}

	/**
	 * Back does not pop the fragment back stack; it closes the activity through finish, so the
	 * result is still set.
	 */
	override fun onBackPressed() {
		finish()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		this.setContentView(PrimaryResourceIds.activityRegistrationOk)
		val closeButton = findViewById<ImageButton>(ResourceIds3.closeButton)
		closeButton.setOnClickListener(::closeOnClick)
		replaceFragment(RegistrationOkFragment())
	}
}
