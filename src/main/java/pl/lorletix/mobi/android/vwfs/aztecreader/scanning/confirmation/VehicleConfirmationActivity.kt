package pl.lorletix.mobi.android.vwfs.aztecreader.scanning.confirmation

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.auth.ProtobufRequest
import app.model.VehicleStatus
import app.offer.request.OfferRequestActions
import app.offer.request.VehiclePresenter
import app.offer.request.VehicleView
import app.resources2.R
import app.ui.helpers.DateUtil
import barcode.VehicleLookupRequest
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo

/**
 * Shows the vehicle found by the lookup and adds it on confirmation; RESULT_OK once it is added.
 */
class VehicleConfirmationActivity : BaseActivity(), VehicleView {

    private val presenter: OfferRequestActions by lazy { VehiclePresenter(this) }

    private val request: VehicleLookupRequest
        get() = intent.getSerializableExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_REQUEST") as VehicleLookupRequest

    // A manual lookup also sends the production year and the chosen make.
    override val insuredAge: Int?
        get() = intent.getIntExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_PRODUCTION_YEAR", 0)

    override val policyDuration: Long?
        get() = intent.getSerializableExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_BRAND_ID") as Long? ?: 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_confirmation)
        val info = intent.getSerializableExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_INFO") as VehicleInfo
        findViewById<TextView>(R.id.name).text = info.vehicleName
        findViewById<TextView>(R.id.vin).text = info.vin
        findViewById<TextView>(R.id.registration).text = info.registrationNumber
        findViewById<TextView>(R.id.first_registration).text = DateUtil.formatDate(info.firstRegistrationDate)
        findViewById<ImageButton>(R.id.buttonBack).setOnClickListener { finish() }
        findViewById<CardView>(R.id.cardConfirm).setOnClickListener { presenter.addVehicle(request) }
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun showRequestComplete() {
        setResult(RESULT_OK)
        finish()
    }

    override fun showOffers(offers: List<VehicleStatus>) {
        showError(R.string.genericError)
    }

    override fun showEndDateError(request: ProtobufRequest) {
        showError(R.string.genericError)
    }
}
