/*
 * Shared base for the account screens: it wires the buttons that subclasses supply to the email,
 * Facebook, demo and login flows, and closes itself with the child screen's result code when a
 * flow succeeds. A single clickEnabled flag lets only one flow start at a time, and it reopens on
 * resume, on errors and on a failed Facebook login. The login contract and request presenter are
 * initialized in onStart and released in onStop, and their callbacks land in the view methods
 * overridden here.
 */
package pl.lorletix.mobi.android.vwfs.activities.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.activation.ActivationType
import app.analytics.AnalyticsTracker
import app.login.facebook.FacebookAuth
import app.login.facebook.LoginContract
import app.login.facebook.FacebookLoginView
import app.request.presenter.RequestPresenter
import app.request.presenter.RequestPresenterImpl
import app.request.presenter.RequestView
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.activities.login.LoginActivity
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity

abstract class BaseAccountActivity : BaseActivity(), FacebookLoginView, RequestView {

	companion object {
		const val REGISTRATION_OK = 2321
		const val LOGGED_OK = 1234
		const val LOGGED_FAIL = 1254
		const val ACTIVATION_OK = 2334
	}

	/**
	 * Fetched eagerly at construction, unlike the two lazy collaborators below, and it also
	 * receives every activity result.
	 */
	private val facebookAuth = get<FacebookAuth>()
	private val loginContract by inject<LoginContract> { parametersOf(this) }
	private val requestPresenter by lazy<RequestPresenter> { RequestPresenterImpl(this) }
	private var clickEnabled = true

	/**
	 * A null from any of these getters leaves that action unwired.
	 */
	abstract fun getEmailButton(): View?
	abstract fun getFacebookButton(): View?
	abstract fun getDemoButton(): View?
	abstract fun getLoginButton(): View?
	abstract fun isRegisterUnregistered(): Boolean

	private fun onEmailClick(v: View) {
		if (clickEnabled) {
			AnalyticsTracker.logEvent(this, "click_email_create_account")
			clickEnabled = false
			startRegistration(RegistrationActivity.RegistrationType.EMAIL)
		}
	}

	private fun onFacebookClick(v: View) {
		if (clickEnabled) {
			AnalyticsTracker.logEvent(this, "click_fb_create_account")
			clickEnabled = false
			// The received token is not passed on, and the flow continues through
			// loginContract.loadAccessToken.
			facebookAuth.login(this, object : FacebookAuth.LoginListener {

				override fun onToken(fbAccessToken: String) {
					loginContract.loadAccessToken()
				}

				override fun onFail() {
					clickEnabled = true
					showDefaultError()
				}
			})
		}
	}

	private fun onDemoClick(v: View) {
		if (clickEnabled) {
			AnalyticsTracker.logEvent(this, "click_demo_register_account")
			clickEnabled = false
			requestPresenter.load()
		}
	}

	private fun onLoginClick(v: View) {
		if (clickEnabled) {
			AnalyticsTracker.logEvent(this, "click_login_account")
			clickEnabled = false
			startActivityForResult(Intent(this, LoginActivity::class.java), 1212)
		}
	}

	/**
	 * The demo request found nothing, so this opens the expired screen for DEMO under request code
	 * 2211. REGISTER_UNREGISTERED is false, so registrations started there carry false.
	 */
	override fun showNoResults() {
		val intent = Intent(this, AccountExpiredActivity::class.java)
		intent.putExtra(AccountExpiredActivity.ACCOUNT_TYPE_KEY, ActivationType.DEMO)
		intent.putExtra(AccountExpiredActivity.REGISTER_UNREGISTERED, false)
		startActivityForResult(intent, 2211)
	}

	override fun showResults() {
		startRegistration(RegistrationActivity.RegistrationType.DEMO)
	}

	/**
	 * Passes resultCode unchanged to whoever started this screen, then closes it.
	 */
	override fun showMessageDialog(resultCode: Int) {
		setResult(resultCode)
		finish()
	}

	override fun navigateToNext() {
		startRegistration(RegistrationActivity.RegistrationType.FB)
	}

	/**
	 * Every registration answers under request code 2112. The unregistered flag comes from the
	 * subclass, for example true in AccountUpgradeActivity and false in NewAccountActivity.
	 */
	private fun startRegistration(registrationType: RegistrationActivity.RegistrationType) {
		val intent = Intent(this, RegistrationActivity::class.java)
		intent.putExtra("RegistrationActivity.REGISTRATION_TYPE", registrationType)
		intent.putExtra("RegistrationActivity.REGISTRATION_UNREGISTERED", isRegisterUnregistered())
		startActivityForResult(intent, 2112)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		facebookAuth.onActivityResult(requestCode, resultCode, data)
		// 2112 is registration and 1212 is login (a registration the login screen opens for an
		// unknown address also answers under 1212). Only the listed codes close this screen. Any
		// other result, such as a cancel, keeps it open, and onResume reopens the click gate.
		if ((requestCode == 2112 && resultCode == REGISTRATION_OK) ||
			(requestCode == 1212 && resultCode == REGISTRATION_OK) ||
			(requestCode == 1212 && resultCode == LOGGED_OK) ||
			(requestCode == 1212 && resultCode == LOGGED_FAIL) ||
			(requestCode == 1212 && resultCode == ACTIVATION_OK)
		) {
			setResult(resultCode)
			finish()
		} else if (requestCode == 2211 && (resultCode == LOGGED_OK || resultCode == LOGGED_FAIL || resultCode == REGISTRATION_OK || resultCode == ACTIVATION_OK)) {
			setResult(resultCode)
			finish()
		}
	}

	/**
	 * This runs after the subclass's onCreate has called setContentView, so the getters'
	 * findViewById calls can find the views.
	 */
	override fun onPostCreate(savedInstanceState: Bundle?) {
		super.onPostCreate(savedInstanceState)
		getFacebookButton()?.setOnClickListener(this::onFacebookClick)
		getEmailButton()?.setOnClickListener(this::onEmailClick)
		getDemoButton()?.setOnClickListener(this::onDemoClick)
		getLoginButton()?.setOnClickListener(this::onLoginClick)
	}

	/**
	 * Reopens the gate when returning from any launched screen, including a cancelled one.
	 */
	override fun onResume() {
		super.onResume()
		clickEnabled = true
	}

	/**
	 * Paired with onStop, so both collaborators are only active while the screen is visible.
	 */
	override fun onStart() {
		super.onStart()
		loginContract.initialize()
		requestPresenter.initialize()
	}

	override fun onStop() {
		super.onStop()
		loginContract.uninitialize()
		requestPresenter.uninitialize()
	}

	override fun showError(txt: String) {
		super.showError(txt)
		clickEnabled = true
	}

	override fun showError(messageId: Int) {
		super.showError(messageId)
		clickEnabled = true
	}
}
