/*
 * Validates and pre-fills the account form through AccountFormView. loadProfile shows progress,
 * fetches the Facebook profile, and fills and locks the name and email it provides. onSubmit
 * checks the fields, then saves them before navigating, so the shared values are stored by the
 * time the next screen opens.
 */
package app.account

import app.login.facebook.FacebookAuth.FacebookProfileLoader
import app.login.facebook.FacebookAuth.FacebookProfileLoader.FacebookProfile
import app.validation.FieldErrors
import app.validation.TextValidator

class AccountPresenter(val view: AccountFormView) : AccountContract {

    override fun onSubmit() {
        // Fields filled from the profile are disabled and need no check.
        val isInvalid =
            view.getNameInput().isEnabled && !FieldErrors.isNotBlank(view.getNameInput()) ||
                view.getEmailInput().isEnabled && !TextValidator.isValidEmailNotEmpty(view.getEmailInput()) ||
                !TextValidator.isValidPhoneNumber(view.getPhoneInput())

        // && binds tighter than ||, so a disabled name or email is skipped while the phone is
        // always checked; for example, a locked name and email with an invalid phone still returns
        // without saving.
        if (isInvalid) return

        view.saveFields()
        view.navigateNext()
    }

    override fun loadProfile() {
        view.showProgress(true)

        // The loader is fetched from Koin on every call, and progress is hidden in onProfile just
        // before the fields are filled.
        getKoin().get<FacebookProfileLoader>(FacebookProfileLoader::class, null, null)
            .fetchProfile(object : FacebookProfileLoader.ProfileListener {
                override fun onProfile(profile: FacebookProfile) {
                    view.showProgress(false)
                    profile.fillFields()
                }
            })
    }

    /**
     * A null or empty value leaves that input editable, so the user types it and onSubmit
     * validates it.
     */
    private fun FacebookProfile.fillFields() {
        if (!firstName.isNullOrEmpty()) {
            view.getNameInput().setText(firstName)
            view.getNameInput().isEnabled = false
        }
        if (!email.isNullOrEmpty()) {
            view.getEmailInput().setText(email)
            view.getEmailInput().isEnabled = false
        }
    }
}
