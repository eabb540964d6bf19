package pl.lorletix.mobi.android.vwfs.profile.vehicle.delete

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.resources2.R
import app.vehicledelete.DeleteVehiclePresenter
import app.vehicledelete.DeleteVehiclePresenterImpl
import app.vehicledelete.DeleteVehicleView
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo

/**
 * Asks before deleting the vehicle given in the extra; RESULT_OK tells the caller it is gone.
 */
class VehicleDeleteActivity : BaseActivity(), DeleteVehicleView {

    private val presenter: DeleteVehiclePresenter by lazy { DeleteVehiclePresenterImpl(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_delete)
        val vehicleInfo = intent.getSerializableExtra("VehicleDeleteActivity.INTENT_VEHICLE_DATA_INFO") as VehicleInfo?
        findViewById<TextView>(R.id.name).text = vehicleInfo?.vehicleName
        findViewById<ImageButton>(R.id.buttonBack).setOnClickListener { finish() }
        findViewById<CardView>(R.id.buttonCancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.delete).setOnClickListener { presenter.load() }
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun onVehicleDeleted() {
        setResult(RESULT_OK)
        finish()
    }
}
