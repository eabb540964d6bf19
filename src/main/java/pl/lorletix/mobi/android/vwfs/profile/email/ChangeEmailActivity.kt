/*
 * Collects a new email, its repeat and the password for the presenter to check and submit, then
 * returns the new email to the caller. The presenter reads the three fields through the getters
 * below and calls showMessage when it is done; that dialog sets the result. The presenter is
 * created lazily, initialized in onStart and uninitialized in onStop. A link also opens the
 * account deletion screen.
 */
package pl.lorletix.mobi.android.vwfs.profile.email

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.changeemail.ChangeEmailFormView
import app.ui.changeemail.ChangeEmailPresenter
import app.ui.changeemail.ChangeEmailView
import com.google.android.material.textfield.TextInputEditText
import app.dialog.SimpleDialogFragment
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.profile.account.AccountDeleteActivity
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4

class ChangeEmailActivity : BaseActivity(), ChangeEmailFormView {

    public companion object {

        /**
         * Key of the Intent extra that carries the new email in the RESULT_OK result.
         */
        const val EXTRA_NEW_EMAIL = "ChangeEmailActivity.EXTRA_NEW_EMAIL"

    }

    private val presenter: ChangeEmailView by lazy { ChangeEmailPresenter(this) }

    /**
     * Each getter looks the field up by id on every call, so it only works after setContentView.
     */
    override fun getEmailInput(): TextInputEditText =
        findViewById(ResourceIds3.inputEmail)
    override fun getConfirmEmailInput(): TextInputEditText =
        findViewById(ResourceIds3.inputEmailRepeat)
    override fun getPasswordInput(): TextInputEditText =
        findViewById(ResourceIds3.inputPassword)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityChangeEmail)
        findViewById<ImageButton>(ResourceIds3.buttonBack).setOnClickListener { this.onBackClick(it) }
        findViewById<CardView>(ResourceIds3.buttonConfirm).setOnClickListener { this.onSaveClick(it) }
        findViewById<TextView>(ResourceIds3.textDeleteAccount).setOnClickListener { this.onAccountClick(it) }
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun showMessage(messageId: Int) {
        val dialog = SimpleDialogFragment.Builder().apply {
            setMessage(messageId)
            setPositiveText(ResourceIds4.ok)
            // Only the OK tap returns a result, and the email is read from the field at that
            // moment, not when the message arrived.
            setPositiveAction {
                val intent = Intent()
                intent.putExtra(EXTRA_NEW_EMAIL, getEmailInput().text.toString())
                setResult(RESULT_OK, intent)
                finish()
            }
        }.build()

        dialog.showDialog(supportFragmentManager)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSaveClick(view: View) {
        presenter.submit()
    }

    private fun onAccountClick(view: View) {
        // Started with startActivity rather than for a result, so the RESULT_OK that
        // AccountDeleteActivity sets does not come back here.
        val intent = Intent(applicationContext, AccountDeleteActivity::class.java)
        startActivity(intent)
    }

}
