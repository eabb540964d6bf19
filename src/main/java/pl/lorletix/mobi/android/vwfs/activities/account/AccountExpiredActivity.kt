/*
 * Shows a popup saying the account has expired, and offers the same email, Facebook and login
 * actions as the other account screens, with the demo action left unwired. The title and summary
 * text are chosen from an ActivationType extra. A second extra decides whether registrations
 * started here are flagged as unregistered. BaseAccountActivity attaches the button listeners in
 * onPostCreate, after onCreate here has set the layout.
 */
package pl.lorletix.mobi.android.vwfs.activities.account

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.activation.ActivationType
import app.resources2.AnimRes
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import com.google.android.material.card.MaterialCardView

class AccountExpiredActivity : BaseAccountActivity() {

	companion object {

		const val ACCOUNT_TYPE_KEY = "AccountActivity.ACCOUNT_TYPE"
		const val REGISTER_UNREGISTERED = "AccountActivity.REGISTER_UNREGISTERED"
	}

	override fun getEmailButton() = findViewById<MaterialCardView>(ResourceIds3.email_card)
	override fun getFacebookButton() = findViewById<MaterialCardView>(ResourceIds3.facebook_card)
	override fun getDemoButton() = null
	override fun getLoginButton() = findViewById<TextView>(ResourceIds3.login_text)
	override fun isRegisterUnregistered() = registerUnregistered

	/**
	 * If present, the extra must be an ActivationType. A missing intent, extras bundle or key
	 * yields UNKNOWN, which keeps the layout's own title and summary.
	 */
	private val accountType by lazy {
		val type = intent?.extras?.getSerializable(ACCOUNT_TYPE_KEY)
		if (type != null) {
			type as ActivationType
		} else {
			ActivationType.UNKNOWN
		}
	}

	/**
	 * This is true only when the intent or its extras bundle is null. If a bundle exists without
	 * this key, Bundle.getBoolean returns false.
	 */
	private val registerUnregistered by lazy {
		intent?.extras?.getBoolean(REGISTER_UNREGISTERED) ?: true
	}

	override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
		setContentView(PrimaryResourceIds.activity_account_expired)
		findViewById<ImageButton>(ResourceIds3.close_button).setOnClickListener { onCloseClick(it) }

		when (accountType) {
			ActivationType.DEMO -> {
				findViewById<TextView>(ResourceIds3.popup_title).setText(ResourceIds4.demo_expired_title)
				findViewById<TextView>(ResourceIds3.popup_summary).setText(ResourceIds4.demo_expired_summary)
			}
			ActivationType.INMOBI_1 -> {
				findViewById<TextView>(ResourceIds3.popup_title).setText(ResourceIds4.eco_title)
				findViewById<TextView>(ResourceIds3.popup_summary).setText(ResourceIds4.eco_summary)
			}
			else -> {

			}
		}

		// The layout animation applies this animation to each child of the card as it starts.
		val animation = AnimationUtils.loadAnimation(this, AnimRes.list_selector)
		val animationController = LayoutAnimationController(animation)
		findViewById<CardView>(ResourceIds3.container1).run {
			layoutAnimation = animationController
			startLayoutAnimation()
		}
	}

	private fun onCloseClick(view: View) {
		finish()
	}

}
