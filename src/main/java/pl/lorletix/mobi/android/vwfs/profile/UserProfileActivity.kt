/*
 * Shows the user's profile: login and email from Registry.profileProvider, a vehicle name taken
 * from the stored profile or requested through vehiclePresenter, and a score text set through
 * setValue. Both presenters are created lazily, initialized in onStart and uninitialized in
 * onStop. Because onPostCreate runs after onStart, their requests are issued only after they are
 * initialized. Email and vehicle edits are started for a result and shown in place, and a
 * successful vehicle edit makes the screen finish with RESULT_OK.
 */
package pl.lorletix.mobi.android.vwfs.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.device.Registry

import speedtest.MeasurementController
import speedtest.MeasurementView
import speedtest.ResultPresenter

import vehicle2.Contract
import vehicle2.VehiclePresenter
import vehicle2.VehicleView


import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity
import pl.lorletix.mobi.android.vwfs.profile.email.ChangeEmailActivity
import pl.lorletix.mobi.android.vwfs.profile.logout.LogoutActivity
import pl.lorletix.mobi.android.vwfs.profile.password.ChangePasswordActivity
import pl.lorletix.mobi.android.vwfs.profile.vehicle.info.UserVehicleInfoActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo

import resources.R
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

class UserProfileActivity : BaseActivity(), VehicleView, MeasurementView {
    private val eUserLogin: TextView get() = findViewById(R.id.eUserLogin)
    private val eUserVehicle: TextView get() = findViewById(R.id.eUserVehicle)
    private val ibBack: ImageButton get() = findViewById(R.id.ibBack)
    private val rlChangeEmailButton: RelativeLayout get() = findViewById(R.id.rlChangeEmailButton)
    private val rlMyProfileChangePassword: RelativeLayout get() = findViewById(R.id.rlMyProfileChangePassword)
    private val rlProgress: RelativeLayout get() = findViewById(R.id.rlProgress)
    private val rlUserVehicle: RelativeLayout get() = findViewById(R.id.rlUserVehicle)
    private val tvGradeValue: TextView get() = findViewById(R.id.tvGradeValue)
    private val tvLogoutButton: TextView get() = findViewById(R.id.tvLogoutButton)
    private val tvUserEmail: TextView get() = findViewById(R.id.tvUserEmail)


    /**
     * These request codes tell the email and vehicle results apart in onActivityResult, so they
     * must differ from each other.
     */
    private val emailRequestCode = 8233
    private val vehicleRequestCode = 8345
    /**
     * Set once a vehicle edit returns RESULT_OK, after which both back paths report RESULT_OK to
     * the caller.
     */
    private var vehicleUpdated = false

    private val vehiclePresenter: Contract by lazy { VehiclePresenter(this) }
    private val profilePresenter: MeasurementController by lazy { ResultPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        ibBack.setOnClickListener(this::onBackClicked)
        tvLogoutButton.setOnClickListener(this::onLogoutClicked)
        rlUserVehicle.setOnClickListener(this::onVehicleClicked)
        rlChangeEmailButton.setOnClickListener(this::onEmailClicked)
        rlMyProfileChangePassword.setOnClickListener(this::onPasswordClicked)

        // If no profile info is stored, the login and email fields keep their layout defaults.
        val userInfo = Registry.profileProvider.accountProfileInfo
        userInfo?.let {
            eUserLogin.text = it.nick
            tvUserEmail.text = it.email
        }

        val type = Registry.profileProvider.registrationType
        // Accounts with the FB registration type get no password-change row.
        if (type == RegistrationActivity.RegistrationType.FB) {
            rlMyProfileChangePassword.visibility = View.GONE
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        val vehicle = Registry.profileProvider.vehicleInfo
        val vehicleHash = Registry.profileProvider.vehicleHash
        // The stored name is used only when the hash is non-empty and the vehicle info exists with
        // a non-empty name. Any other case requests the vehicle data from vehiclePresenter
        // instead.
        if (vehicleHash.isNotEmpty() && vehicle != null && vehicle.vehicleName.isNotEmpty()) {
            eUserVehicle.text = vehicle.vehicleName
        } else {
            vehiclePresenter.requestVehicleData()
        }

        // Asks for the last result and then starts a measurement. setValue is the only view method
        // here that writes a score to the screen.
        profilePresenter.loadLastResult()
        profilePresenter.startMeasurement()
    }

    override fun onStart() {
        super.onStart()
        vehiclePresenter.initialize()
        profilePresenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        vehiclePresenter.uninitialize()
        profilePresenter.uninitialize()
    }

    override fun showMessage(messageId: Int) {
        // Presenter messages are shown through BaseActivity's success display.
        super.showSuccess(messageId)
    }

    override fun onFail() {

    }

    override fun setValue(scoreText: String) {
        tvGradeValue.text = scoreText
    }

    override fun setDistance(distanceText: String) {

    }

    override fun setStatus(text: String?) {

    }

    private fun onBackClicked(view: View) {
        // Uses the same result rule as onBackPressed, so the ibBack button and system back behave
        // alike.
        if (vehicleUpdated) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    private fun onLogoutClicked(view: View) {
        startActivity(Intent(this, LogoutActivity::class.java))
    }

    private fun onVehicleClicked(view: View) {
        val intent = Intent(this, UserVehicleInfoActivity::class.java)
        startActivityForResult(intent, vehicleRequestCode)
    }

    private fun onEmailClicked(view: View) {
        val intent = Intent(this, ChangeEmailActivity::class.java)
        startActivityForResult(intent, emailRequestCode)
    }

    private fun onPasswordClicked(view: View) {
        startActivity(Intent(this, ChangePasswordActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch acts only on RESULT_OK, so cancelled results leave the fields unchanged.
        if (requestCode == emailRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The new email is read from the returned intent under a literal key, and a
                // missing extra leaves the field empty.
                tvUserEmail.text = data.getStringExtra("ChangeEmailActivity.EXTRA_NEW_EMAIL")
            }
        } else if (requestCode == vehicleRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                vehicleUpdated = true
                // The name is re-read from Registry rather than from the result intent. If no
                // vehicle info is stored it is null, which clears the field.
                eUserVehicle.text = Registry.profileProvider.vehicleInfo?.vehicleName
            }
        }
    }

    override fun showVehicleError() {

    }

    override fun showVehicle(vehicleInfo: VehicleInfo) {
        eUserVehicle.text = vehicleInfo.vehicleName
    }

    override fun onBackPressed() {
        if (vehicleUpdated) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun showProgress(show: Boolean) {
        // GONE rather than INVISIBLE, so the progress overlay takes no space while hidden.
        rlProgress.visibility = if (show) View.VISIBLE else View.GONE
    }
}
