/*
 * Runs the Aztec code scanner and returns its decoded data to the screen that started it. Each
 * scanned code's text goes to a presenter that is created on first use with this activity as its
 * view, and it answers through showAztecData or showNetworkError. The base scanning class drives
 * the lifecycle hooks, which initialize and uninitialize the presenter.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.scanning

import android.app.Activity
import android.content.Intent
import app.aztec.AztecPresenter
import app.aztec.AztecPresenterImpl
import app.aztec.AztecView
import app.ui.helpers.intentExtraLazy
import pl.lorletix.mobi.android.vwfs.aztecreader.scanning.ScanningActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData

class ScanningAztecInfoActivity : ScanningActivity(), AztecView {

    companion object {
        const val EXTRA_AZTEC_DATA = "ScanningAztecInfoActivity.AZTEC_DATA"
        private const val EXTRA_ON_BACK_PRESS = "ScanningAztecInfoActivity.ON_BACK_PRESS"

        /**
         * Always stores false for the back-press extra, so finishScanning reports RESULT_OK for
         * intents built here.
         */
        fun createIntent(context: android.content.Context) =
            Intent(context, ScanningAztecInfoActivity::class.java).putExtra(EXTRA_ON_BACK_PRESS, false)
    }

    private val presenter: AztecPresenter by lazy { AztecPresenterImpl(this) }

    private val backPressExtra by intentExtraLazy<Boolean>(EXTRA_ON_BACK_PRESS)

    override fun createDataController() = Unit

    override fun initializeDataController() {
        presenter.initialize()
    }

    override fun sendAztecContent(aztec: String) {
        presenter.submitAztec(aztec)
    }

    override fun showNetworkError() {
        resultFound = false
    }

    override fun finishScanning() {
        if (!backPressExtra) {
            setResult(Activity.RESULT_OK)
        }
        super.finishScanning()
    }

    /**
     * The decoded data goes back to the caller under EXTRA_AZTEC_DATA, and this screen closes.
     */
    override fun showAztecData(aztecData: AztecData) {
        val intent = Intent().apply {
            putExtra(EXTRA_AZTEC_DATA, aztecData)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun uninitializeDataController() {
        presenter.uninitialize()
    }

}
