/*
 * Shows a logout confirmation screen, and confirming tears down the session and restarts the app.
 * It extends AppCompatActivity directly and has no presenter, so the confirm handler does all the
 * work itself.
 */
package pl.lorletix.mobi.android.vwfs.profile.logout

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import app.launcher.ActionType
import app.login.facebook.FacebookAuth
import org.koin.android.ext.android.get
import pl.lorletix.mobi.android.vwfs.services.common.CommonService
import app.resources2.MainApplication
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import startup.AppBootstrap

class LogoutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityLogout)

        findViewById<ImageButton>(ResourceIds3.buttonBack).setOnClickListener { this.onBackClick(it) }
        findViewById<CardView>(ResourceIds3.buttonConfirm).setOnClickListener { this.onLogoutClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Same teardown order as account deletion, without the presenter request: stop the common
     * service, run the bootstrap's initAll, log out of Facebook, then trigger the RESTART action
     * with the application context.
     */
    private fun onLogoutClick(view: View) {
        CommonService.stopCommonService(MainApplication.getAppContext())
        get<AppBootstrap>().initAll()
        get<FacebookAuth>().logOut()
        ActionType.startAction(
                MainApplication.getAppContext().applicationContext,
                ActionType.RESTART
        )
    }

}
