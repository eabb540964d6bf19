/*
 * Shows a vehicle's image and name above a description, with a card that opens
 * AccountUpgradeActivity. The VehicleInfo is read from the arguments bundle that newInstance
 * fills. A click logs an analytics event and starts the upgrade screen for result through the host
 * activity with request code 4393, so the result goes to the activity. createAccountEnabled
 * ignores further taps until the fragment resumes again.
 */
package vehicle2

import app.analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.resources2.GlideApp
import app.resources2.R
import app.ui.helpers.argumentLazy
import image.ImageTransform
import pl.lorletix.mobi.android.vwfs.activities.account.AccountUpgradeActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo

class CreateAccountFragment : Fragment() {

    /**
     * The key must match the one newInstance writes, or the argument cannot be read.
     */
    private val vehicleInfo: VehicleInfo by argumentLazy("VehicleInfoFragment.VEHICLE_INFO")

    private var createAccountEnabled = true

    companion object {
        fun newInstance(vehicleInfo: VehicleInfo): CreateAccountFragment {
            val fragment = CreateAccountFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("VehicleInfoFragment.VEHICLE_INFO", vehicleInfo)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vehicle_layout_3, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the card each time the fragment resumes, for example when the user returns
        // from the upgrade screen.
        createAccountEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val description = getString(R.string.text_description_for_inmobi_1)
        requireView().findViewById<TextView>(R.id.title).text = description
        // context!! throws if the fragment is not attached. The image is center-cropped and then
        // passed through ImageTransform built from vinMapUpdateTime.
        GlideApp.with(context!!)
            .load(vehicleInfo.vehicleDayImageUrl)
            .centerCrop()
            .transform(ImageTransform(vehicleInfo.vinMapUpdateTime))
            .into(requireView().findViewById<ImageView>(R.id.image))
        with(requireView().findViewById(R.id.name) as TextView) {
            // An empty name hides the view, but the empty text is still set on it.
            if (vehicleInfo.vehicleName.isEmpty())
                requireView().findViewById<TextView>(R.id.name).visibility = View.GONE
            text = vehicleInfo.vehicleName
        }
        requireView().findViewById<CardView>(R.id.activity_accounts_create_account).setOnClickListener { onCreateAccountClick(it) }
    }

    private fun onCreateAccountClick(view: View) {
        if (createAccountEnabled) {
            AnalyticsTracker.logEvent(context!!, "click_inmobi_one_create_account")
            // Cleared before the launch so that a second tap while the activity starts does
            // nothing.
            createAccountEnabled = false
            val intent = Intent(context, AccountUpgradeActivity::class.java)
            // If the fragment has no activity, nothing starts and the flag stays false until the
            // next onResume.
            activity?.startActivityForResult(intent, 4393)
        }
    }
}
