/*
 * Shows a vehicle's data and its insurance policy, fetching both through two presenters that call
 * back into this fragment through its view interfaces. On view creation it reads the vehicle from
 * Registry.profileProvider, then either restores a policy from the saved state or starts
 * loadPolicyData. loadPolicyData asks VehiclePresenter for vehicle data when it is missing and
 * otherwise asks the policy presenter for the policy. The vehicle callback showVehicle stores the
 * vehicle and starts the policy load, and the policy presenter answers with showProgress,
 * showPolicy, showExpiredPolicy or an error. Both presenters are initialized in onStart and
 * released in onStop; only the loaded policy is kept across recreation, while vehicle data is read
 * again each time.
 */
package altevel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.device.Registry
import app.model.PolicyStatus
import app.payment.Refreshable
import app.resources2.R

import dashboard.ActivityResultListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import pl.lorletix.mobi.android.vwfs.dashboard.oc.policy.ChangePolicyEndDateActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimplePolicy
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton

import vehicle2.VehiclePresenter
import vehicle2.VehicleView

class AlteVelFragment: Fragment(), PolicyView, VehicleView, Refreshable, ActivityResultListener {

    /**
     * Lazy, so the presenter, which holds this fragment as its view, is only built on first use.
     */
    private val policyPresenter by lazy { AlteVelPresenterImpl(this) }
    private val vehicleInfoPresenter by lazy { VehiclePresenter(this) }
    /**
     * Set from the profile provider in onViewCreated and replaced by showVehicle; both it and
     * vehicleId must be present before the policy is requested.
     */
    private var vehicleInfo: VehicleInfo? = null
    private var vehicleId: String? = null
    /**
     * Last policy shown; saved in onSaveInstanceState under the same key that onViewCreated reads
     * back.
     */
    private var policy: SimplePolicy? = null
    /**
     * Decides whether toggleDetails runs expandDetails or collapseDetails; it is not saved, so it
     * starts as false again after recreation.
     */
    private var detailsExpanded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_oc_policy, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null policy, when nothing has loaded yet, is stored as null, which makes onViewCreated
        // start a fresh load.
        outState.putParcelable("AlteVelFragment.POLICY", policy)
    }

    override fun onStart() {
        super.onStart()
        policyPresenter.initialize()
        vehicleInfoPresenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        policyPresenter.uninitialize()
        vehicleInfoPresenter.uninitialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.iv_expand).setOnClickListener(::onDetailsToggleClick)
        view.findViewById<LinearLayout>(R.id.ll_assist).setOnClickListener(::dialAssistance)

        // Read before the saved-state check so that loadPolicyData can decide whether vehicle data
        // still has to be requested.
        vehicleInfo = Registry.profileProvider.vehicleInfo
        vehicleId = Registry.profileProvider.vehicleHash

        if (savedInstanceState == null) {
            loadPolicyData()
        } else {
            policy = savedInstanceState.getParcelable("AlteVelFragment.POLICY")

            // A bundle without a policy, for example one saved before any load finished, falls
            // back to a fresh load.
            if (policy != null) {
                showPolicy(policy!!)
            } else {
                loadPolicyData()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9238 is the request code openChangePolicyEndDate uses; a cancelled change leaves the
        // shown policy as it is, while a confirmed one reloads it.
        if (requestCode == 9238 && resultCode == Activity.RESULT_OK) {
            loadPolicyData()
        }
    }

    private fun onDetailsToggleClick(view: View) {
        toggleDetails()
    }

    private fun dialAssistance(view: View) {
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
        // call.
        intent.data = Uri.parse("tel:" + policy?.assistancePhoneNumber)
        startActivity(intent)
    }

    private fun toggleDetails() {
        if (detailsExpanded) {
            collapseDetails()
        } else {
            expandDetails()
        }
    }

    private fun expandDetails() {
        requireView().findViewById<LinearLayout>(R.id.ll_details).visibility = View.VISIBLE
        detailsExpanded = true
        // The arrow is turned upside down while the details are open and set back to 0 in
        // collapseDetails.
        requireView().findViewById<ImageView>(R.id.iv_expand).rotation = 180f
    }

    private fun collapseDetails() {
        requireView().findViewById<LinearLayout>(R.id.ll_details).visibility = View.GONE
        detailsExpanded = false
        requireView().findViewById<ImageView>(R.id.iv_expand).rotation = 0f
    }

    /**
     * Fills the detail rows from whichever of vehicleInfo and policy is set; a null one leaves its
     * rows as they were. An empty policy number or phone hides that row instead of showing a blank
     * value.
     */
    private fun updatePolicyViews() {
        vehicleInfo?.let { vehicleInfo ->
            val vehicleName = vehicleInfo.vehicleName
            val vehicleNameTv = requireView().findViewById<TextView>(R.id.tv_vehicle_name)

            // An empty vehicle name hides its row; the text is still set.
            if (vehicleName.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_vehicle_name).visibility = View.GONE
            }
            vehicleNameTv.text = vehicleName

            requireView().findViewById<CustomItemButton>(R.id.cib_vin)
                    .setValue(vehicleInfo.vin)
            requireView().findViewById<CustomItemButton>(R.id.cib_plates)
                    .setValue(vehicleInfo.registrationNumber)
        }

        policy?.let {
            if (it.policyNumber.isNotEmpty()) {
                requireView().findViewById<CustomItemButton>(R.id.cib_policy_number)
                        .setValue(it.policyNumber)
            } else {
                requireView().findViewById<CustomItemButton>(R.id.cib_policy_number).visibility = View.GONE
            }
            if (it.assistancePhoneNumber.isNotEmpty()) {
                requireView().findViewById<CustomItemButton>(R.id.cib_phone)
                        .setValue(it.assistancePhoneNumber)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_phone).visibility = View.GONE
            }

            // Only a changeable end date gets the arrow and a click handler that opens the date
            // change screen with this policy.
            if (it.endTimeChangeable) {
                val endDateBtn = requireView().findViewById<CustomItemButton>(R.id.cib_end_date)
                endDateBtn.setArrowVisibility(true)
                endDateBtn.setOnClickListener { v ->
                    openChangePolicyEndDate(it, v)
                }
            }

            // policyEndTime is read as epoch milliseconds by Date(long) and shown as day, month
            // and four-digit year joined by dashes, in the device's default time zone.
            val date = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date(it.policyEndTime))

            requireView().findViewById<CustomItemButton>(R.id.cib_end_date).setValue(date)
        }

    }

    private fun openChangePolicyEndDate(policy: SimplePolicy, view: View) {
        // Nothing opens when the fragment has no activity. The launch goes through the host
        // activity's startActivityForResult, so the result reaches onActivityResult here only if
        // that activity passes it on.
        activity?.let {
            val intent = Intent(context, ChangePolicyEndDateActivity::class.java)
            // The current end time goes along so the date change screen can start from it.
            intent.putExtra("ChangePolicyEndDateActivity.TIMESTAMP_EXTRA", policy.policyEndTime)

            it.startActivityForResult(intent, 9238)
        }
    }

    // The policy can only be requested once the vehicle data is known.
    private fun loadPolicyData() {
        // An empty vehicle id also counts as missing; the vehicle request then ends in
        // showVehicle, which starts the policy load.
        if (vehicleId.isNullOrEmpty() || vehicleInfo == null) {
            vehicleInfoPresenter.requestVehicleData()
        } else {
            policyPresenter.loadPolicy()
        }
    }


    override fun showMessage(message: Int) {
        // Shown in the screen's message line; unlike an error, the policy content stays visible.
        requireView().findViewById<TextView>(R.id.tv_errorMessage).also {
            it.setText(message)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike showMessage, this hides the expand arrow and the policy content so only the error
     * text remains; showPolicy makes them visible again.
     */
    override fun showError(resId: Int) {
        requireView().findViewById<TextView>(R.id.tv_errorMessage).also {
            it.setText(resId)
            it.visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.iv_expand).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_container).visibility = View.GONE
    }

    override fun showVehicleError() {
        // Vehicle load failures reuse the network error text.
        showError(R.string.network_broken)
    }

    override fun showStatusError(status: PolicyStatus) {
        // Each PolicyStatus carries its own message resource.
        showError(status.resId)
    }

    override fun showExpiredPolicy(policy: SimplePolicy) {
        // Expired policies are rendered exactly like valid ones.
        showPolicy(policy)
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            requireView().findViewById<ProgressBar>(R.id.pb_loading_policy_info).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ProgressBar>(R.id.pb_loading_policy_info).visibility = View.GONE
        }
    }

    override fun showPolicy(policy: SimplePolicy) {
        // Stored first so that updatePolicyViews and onSaveInstanceState see the new policy.
        this.policy = policy

        // Also clears the progress bar and any earlier error text.
        requireView().findViewById<ProgressBar>(R.id.pb_loading_policy_info).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_errorMessage).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_expand).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_container).visibility = View.VISIBLE
        updatePolicyViews()
    }

    override fun refresh() {
        // Content stays hidden during the reload and comes back only through showPolicy, so it
        // remains hidden if the load ends in an error.
        requireView().findViewById<ImageView>(R.id.iv_expand).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_container).visibility = View.GONE
        loadPolicyData()
    }

    override fun showVehicle(vehicleInfo: VehicleInfo) {
        // Only the vehicle info is updated here; vehicleId keeps the value read from the profile
        // provider.
        this.vehicleInfo = vehicleInfo
        policyPresenter.loadPolicy()
    }
}
