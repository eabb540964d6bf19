/*
 * Shows a vehicle's image, name, VIN, registration number and formatted first-registration date,
 * with a delete control. newInstance stores the VehicleInfo under the key that argumentLazy reads.
 * A tap passes the same VehicleInfo to VehicleDeleteActivity and starts it for result through the
 * host activity with request code 9296. Taps are not guarded, so each tap starts the activity.
 */
package vehicle2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.resources2.GlideApp
import app.resources2.R
import app.ui.helpers.DateUtil
import app.ui.helpers.argumentLazy
import image.ImageTransform
import pl.lorletix.mobi.android.vwfs.profile.vehicle.delete.VehicleDeleteActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo

class VehicleDeleteFragment : Fragment() {

    /**
     * The key must match the one newInstance writes.
     */
    private val vehicleInfo: VehicleInfo by argumentLazy("VehicleInfoFragment.VEHICLE_INFO")

    companion object {
        fun newInstance(vehicleInfo: VehicleInfo): VehicleDeleteFragment {
            val fragment = VehicleDeleteFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("VehicleInfoFragment.VEHICLE_INFO", vehicleInfo)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vehicle_delete_fragment, container, false)
    }

    private fun onDeleteClick(view: View) {
        // Does nothing when the fragment is not attached to an activity.
        activity?.let {
            val intent = Intent(context, VehicleDeleteActivity::class.java)
            // VehicleInfo goes in with putSerializable in newInstance, so this putExtra call takes
            // the Serializable overload.
            intent.putExtra("VehicleDeleteActivity.INTENT_VEHICLE_DATA_INFO", vehicleInfo)
            it.startActivityForResult(intent, 9296)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GlideApp.with(context!!)
            .load(vehicleInfo.vehicleDayImageUrl)
            .centerCrop()
            .transform(ImageTransform(vehicleInfo.vinMapUpdateTime))
            .into(requireView().findViewById<ImageView>(R.id.image))
        with(requireView().findViewById(R.id.name) as TextView) {
            // An empty name hides the view, and the empty text is still set on it.
            if (vehicleInfo.vehicleName.isEmpty())
                requireView().findViewById<TextView>(R.id.name).visibility = View.GONE
            text = vehicleInfo.vehicleName
        }
        requireView().findViewById<TextView>(R.id.vin).text = vehicleInfo.vin
        requireView().findViewById<TextView>(R.id.registration).text = vehicleInfo.registrationNumber
        requireView().findViewById<TextView>(R.id.first_registration).text = DateUtil.formatDate(vehicleInfo.firstRegistrationDate)
        requireView().findViewById<TextView>(R.id.delete).setOnClickListener { onDeleteClick(it) }
    }
}
