package pl.lorletix.mobi.android.vwfs.profile.vehicle.info

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import app.resources2.R
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo
import vehicle2.Contract
import vehicle2.VehicleDeleteFragment
import vehicle2.VehiclePresenter
import vehicle2.VehicleView

/**
 * Shows the user's vehicle from the server; RESULT_OK tells the caller it was deleted.
 */
class UserVehicleInfoActivity : BaseActivity(), VehicleView {

    private val presenter: Contract by lazy { VehiclePresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_info)
        findViewById<ImageButton>(R.id.toolbarButton).setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
        presenter.requestVehicleData()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun showVehicle(vehicleInfo: VehicleInfo) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, VehicleDeleteFragment.newInstance(vehicleInfo))
            .commitAllowingStateLoss()
    }

    override fun showVehicleError() {
        showError(R.string.vehicle_data_error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9296 is the delete screen that VehicleDeleteFragment opens.
        if (requestCode == 9296 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }
}
