/*
 * Runs a multi-step registration flow: fragments are swapped in one container, form state lives in
 * a Koin view model, and an injected presenter decides which fragment to show and performs
 * registration. onCreate initializes the presenter and, on a fresh start only, asks it for the
 * first fragment; onDestroy uninitializes it. Back handling walks the fragment back stack and
 * treats RegistrationOkFragment as completion. Completion sets result 2321 and finishes. Form
 * fields are written to and read from the instance state bundle.
 */
package pl.lorletix.mobi.android.vwfs.activities.registration.main

import android.os.Bundle
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.resources2.AnimRes
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import registration.RegistrationController
import registration.RegistrationFormViewModel
import registration2.RegistrationOkFragment
import java.io.Serializable

class RegistrationActivity : BaseActivity(), RegistrationController, RegistrationContract.View {


    /**
     * Serializable lets the type travel as an intent extra; each Gson serialized name matches its
     * constant's identifier.
     */
    enum class RegistrationType : Serializable {

        @Expose @SerializedName(value = "FB")
        FB,

        @Expose @SerializedName(value = "EMAIL")
        EMAIL,

        @Expose @SerializedName(value = "DEMO")
        DEMO,

        @Expose @SerializedName("INMOBI_1")
        INMOBI_1
    }


    companion object {
        const val REGISTRATION_TYPE = "RegistrationActivity.REGISTRATION_TYPE"
        const val REGISTRATION_UNREGISTERED = "RegistrationActivity.REGISTRATION_UNREGISTERED"
    }


    private val type: RegistrationType by lazy {
        // This is evaluated on first use, which is the presenter injection; a missing extra yields
        // null, and the cast to non-null RegistrationType throws.
        intent?.extras?.getSerializable(REGISTRATION_TYPE) as RegistrationType
    }

    /**
     * Bundle.getBoolean returns false for a missing key, so the exception is thrown only when the
     * intent or its extras are null.
     */
    override val registerUnregistered: Boolean by lazy {
            intent?.extras?.getBoolean(REGISTRATION_UNREGISTERED)
                ?: throw RuntimeException("Provide registerUnregistered type (boolean)")
    }

    val registrationModel by viewModel<RegistrationFormViewModel>()

    /**
     * The injection is lazy; the first access in onCreate passes this activity and the
     * registration type to the presenter's Koin definition.
     */
    private val presenter: RegistrationContract.Presenter by inject {
        parametersOf(this@RegistrationActivity, type)
    }

	private fun onBack() {
		// The success screen is checked first so it completes with a result instead of popping.
		// Because replaceFragment puts every fragment on the back stack, the first fragment is
		// entry 1: with 2 entries back pops to the first, and with 1 it finishes instead of
		// leaving an empty container.
		when {
			fragment is RegistrationOkFragment -> registered()
			supportFragmentManager.backStackEntryCount > 1 -> supportFragmentManager.popBackStack()
			else -> finish()
		}
	}

	/**
	 * This is looked up on every access, so it always reflects the current container content.
	 */
	override val fragment: Fragment?
		get() = supportFragmentManager.findFragmentById(ResourceIds3.fragmentContainer)

	override val fragmentmanager: FragmentManager
		get() = supportFragmentManager

	override fun goNext(fragment: Fragment) {
		replaceFragment(fragment)
	}

	/**
	 * With no fragment, or on the success screen, system back is ignored; only the close button,
	 * through onBack, leaves the success screen.
	 */
	override fun onBackPressed() {
        when {
            fragment == null -> Unit
            fragment is RegistrationOkFragment -> Unit
            else -> onBack()
        }
	}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(PrimaryResourceIds.activityRegistration)

		val closeButton = findViewById<ImageButton>(ResourceIds3.closeButton)
		closeButton.setOnClickListener {onBack()}

		// initialize runs on every create, but resolveFragment runs only on a fresh start, because
		// the fragment manager restores the container's fragments after recreation.
		presenter.initialize()
        if (savedInstanceState == null) presenter.resolveFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.uninitialize()
    }

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// The result is forwarded by hand to whatever fragment is in the container at that moment.
		val fragment = supportFragmentManager.findFragmentById(ResourceIds3.fragmentContainer)
		fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The keys do not match the field names ("name" holds pageTitle, and so on) and must stay
        // in step with onSaveInstanceState; missing strings become "" and a missing array becomes
        // empty.
        savedInstanceState.let {
            registrationModel.pageTitle.setValue(it.getString("name") ?: "")
            registrationModel.pageSubtitle.setValue(it.getString("email") ?: "")
            registrationModel.buttonText.setValue(it.getString("phone") ?: "")
            registrationModel.footerText.setValue(it.getString("password") ?: "")
            registrationModel.selectedIndexes.setValue(it.getIntArray("statements") ?: intArrayOf())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putString("name", registrationModel.pageTitle.value)
            putString("email", registrationModel.pageSubtitle.value)
            putString("phone", registrationModel.buttonText.value)
            putString("password", registrationModel.footerText.value)
            putIntArray("statements", registrationModel.selectedIndexes.value)
        }
    }

    override fun onSuccessRegistration() {
        registered()
    }

    override fun register() {
        presenter.register(registrationModel)
    }

    /**
     * This is reached both from the presenter's success callback and from onBack on the success
     * screen.
     */
    fun registered() {
        setResult(2321)
        finish()
    }

	/**
	 * Every fragment goes on the back stack, which the backStackEntryCount > 1 check in onBack
	 * relies on.
	 */
	override fun replaceFragment(fragment: Fragment) {
		supportFragmentManager.beginTransaction()
				.setCustomAnimations(AnimRes.fragmentEnter, 0)
				.replace(ResourceIds3.fragmentContainer, fragment)
				.addToBackStack(null)
				.commit()
	}

    override fun showError() {
        showDefaultError()
    }

    /**
     * This fulfils RegistrationContract.View by calling BaseActivity's implementation unchanged.
     */
    override fun showProgress(show: Boolean) {
        super.showProgress(show)
    }

    override fun showError(messageRes: Int) {
        super.showError(messageRes)
    }
}
