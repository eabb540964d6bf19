/*
 * Lets the user change their password. The presenter reads the old, new and repeated password
 * fields through the properties below, and the confirm click asks it to submit. The presenter is
 * created lazily, initialized in onStart and uninitialized in onStop. When it calls showMessage, a
 * dialog shows the message, and its OK button closes the screen.
 */
package pl.lorletix.mobi.android.vwfs.profile.password

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import com.google.android.material.textfield.TextInputEditText
import app.dialog.SimpleDialogFragment
import password.PasswordActions
import password.PasswordPresenter
import password.PasswordView
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4

class ChangePasswordActivity : BaseActivity(), PasswordView {

    private val presenter: PasswordActions by lazy { PasswordPresenter(this) }

    /**
     * These getters run findViewById on every access, so they are only valid after setContentView
     * in onCreate.
     */
    override val repeatPassword: TextInputEditText
        get() = findViewById(ResourceIds3.inputPasswordNewRepeat)
    override val oldPassword: TextInputEditText
        get() = findViewById(ResourceIds3.inputPassword)
    override val newPassword: TextInputEditText
        get() = findViewById(ResourceIds3.inputPasswordNew)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityChangePassword)
        findViewById<ImageButton>(ResourceIds3.buttonBack).setOnClickListener { this.onBackClick(it) }
        findViewById<CardView>(ResourceIds3.buttonConfirm).setOnClickListener { this.onSaveClick(it) }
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
            // Unlike the email screen, OK closes the screen without setting any result.
            setPositiveAction {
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

}
