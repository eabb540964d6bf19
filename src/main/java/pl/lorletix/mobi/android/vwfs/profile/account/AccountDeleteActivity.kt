/*
 * Lets the user confirm account deletion and then tears down the current session. The delete click
 * asks the presenter for its route request, stops the common service, runs the bootstrap's
 * initAll, logs out of Facebook and restarts the app through ActionType. The presenter is created
 * lazily and lives with the visible screen: it is initialized in onStart, uninitialized in onStop,
 * and reports back through the RouteView callbacks below.
 */
package pl.lorletix.mobi.android.vwfs.profile.account

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.launcher.ActionType
import app.login.facebook.FacebookAuth
import org.koin.android.ext.android.get
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.services.common.CommonService
import app.resources2.MainApplication
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import routeview.RoutePresenter
import routeview.RoutePresenterImpl
import routeview.RouteView
import startup.AppBootstrap

class AccountDeleteActivity : BaseActivity(), RouteView{

    companion object

    private val presenter: RoutePresenter by lazy { RoutePresenterImpl(this@AccountDeleteActivity) }

    /**
     * Presenter callback: hands RESULT_OK to whichever screen started this one for a result, then
     * closes.
     */
    override fun onAccountBlocked() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The super qualifier pins the call to BaseActivity's implementation.
     */
    override fun showError(message: Int) {
        super<BaseActivity>.showError(message)
    }

    /**
     * Messages from the presenter are shown through BaseActivity's success display.
     */
    override fun showMessage(message: Int) {
        super.showSuccess(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityAccountDelete)

        findViewById<ImageButton>(ResourceIds3.buttonBack).setOnClickListener { this.onBackClick(it) }
        findViewById<CardView>(ResourceIds3.buttonCancel).setOnClickListener { this.onCloseClick(it) }
        findViewById<TextView>(ResourceIds3.buttonDeleteAccount).setOnClickListener { this.onDeleteClick(it) }
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * The presenter call comes first, and the teardown steps that follow run in the same click
     * handler as soon as it returns.
     */
    private fun onDeleteClick(view: View) {
        presenter.requestRoute()
        CommonService.stopCommonService(MainApplication.getAppContext())
        get<AppBootstrap>().initAll()
        get<FacebookAuth>().logOut()

        ActionType.startAction(
                MainApplication.getAppContext().applicationContext,
                ActionType.RESTART
        )
    }

}
