/*
 * Shows a short code cut from the vehicle hash stored in the app activation, and fetches vehicle
 * data through the presenter first when that hash is empty. On a fresh create the activity either
 * renders the code at once or calls requestVehicleData. The presenter then answers through the
 * VehicleView callbacks: showVehicle reads the hash again, and showVehicleError offers cancel or
 * retry. The presenter is created lazily, initialized in onStart and uninitialized in onStop. The
 * close button and the code card both just finish the activity.
 */
package pl.lorletix.mobi.android.vwfs.activities.promotion

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.device.Registry
import app.dialog.SimpleDialogFragment
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import app.ui.helpers.ThemeManager
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo
import vehicle2.Contract
import vehicle2.VehiclePresenter
import vehicle2.VehicleView

class PromoCodeActivity : BaseActivity(), VehicleView {

    /**
     * The Lazy holder backs the delegated `presenter` property, so VehiclePresenter(this) is built
     * on first access: in onCreate when the hash is empty, otherwise in onStart.
     */
    private val presenterLazy = lazy { VehiclePresenter(this) }

    private val presenter: Contract by presenterLazy

    private fun displayPromoCode() {
        // The hash is read fresh on every call, so a display after a vehicle request picks up
        // whatever the registry holds by then.
        val promoCode = Registry.getAppActivation().vehicleHash
        // With an empty hash the text view is left as the layout defines it.
        if (promoCode.length > 0) {
            // The promo code is built from fixed positions of the vehicle hash
            findViewById<TextView>(ResourceIds3.promoCodeText).text = "" + promoCode[8] + promoCode[12] + promoCode[22] + promoCode[40] + promoCode[44] + promoCode[56]
        }
    }

    private fun closeOnBackButton(view: View) {
        finish()
    }

    private fun closeOnCardClick(view: View) {
        finish()
    }

    /**
     * Displays an error dialog with two action: close the activity or
     * initiate the request procedure again.
     */
    override fun showVehicleError() {
        val builder = SimpleDialogFragment.Builder()
        builder.setMessage(ResourceIds4.errorMessage)
        builder.setNegativeText(ResourceIds4.cancel)
        // Cancel closes the whole screen, not only the dialog.
        builder.setNegativeAction { finish() }

        builder.setPositiveText(ResourceIds4.retry)
        // Retry repeats the same request that onCreate issues and keeps the activity open.
        builder.setPositiveAction { presenter.requestVehicleData() }

        val dialog = builder.build()
        dialog.showDialog(supportFragmentManager)
    }

    override fun showVehicle(vehicleInfo: VehicleInfo) {
        // The passed VehicleInfo is not read; the code comes from the registry hash, as in
        // onCreate.
        displayPromoCode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(PrimaryResourceIds.activityPromoCode)

        // After recreation from saved state this block is skipped, so neither the request nor the
        // display step runs here.
        if (savedInstanceState == null) {
            val promoCode = Registry.getAppActivation().vehicleHash
            if (promoCode.isEmpty()) {
                presenter.requestVehicleData()
            } else {
                displayPromoCode()
            }
        }

        val logo = findViewById<ImageView>(ResourceIds3.logo)
        // The when is exhaustive over DAY and NIGHT, so every resolved theme mode maps to a logo
        // resource.
        val themeRes = when (ThemeManager.resolveTheme(this)) {
            ThemeManager.ThemeMode.DAY -> ResourceIds2.logoDay
            ThemeManager.ThemeMode.NIGHT -> ResourceIds2.logoNight
        }
        logo.setImageResource(themeRes)

        val imgButton = findViewById<ImageButton>(ResourceIds3.closeButton)
        imgButton.setOnClickListener(::closeOnBackButton)

        val promoCodeCard = findViewById<CardView>(ResourceIds3.promoCodeCard)
        promoCodeCard.setOnClickListener(::closeOnCardClick)
    }

    override fun onStart() {
        super.onStart()
        // This is paired with uninitialize in onStop, so the presenter is active only while the
        // activity is started.
        presenter.initialize()

    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }
}
