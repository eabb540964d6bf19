/*
 * Shows the detail of one Track passed in the launching intent. RouteDetailPresenter loads the
 * track and fills the screen through the RouteDetailView callbacks, which set texts and reveal the
 * style and harsh-driving sections. The presenter is initialized in onStart and uninitialized in
 * onStop. Loading starts in onPostCreate, which runs after onStart, so it happens once per
 * creation and not on each restart. Confirming sets RESULT_OK and finishes, and
 * RoutesDailyActivity uses that result to close as well.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.route.details

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dialog.SimpleDialogFragment
import app.ui.helpers.ReadingFormatter
import app.ui.helpers.formatDistance
import app.ui.helpers.formatMinutes
import app.ui.helpers.intentExtraLazy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.views.routes.RoutesProgressView
import app.resources2.ColorRes
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import app.track.route.RouteDetailPresenter
import app.track.route.RouteDetailView
import app.track.route.TrackPresenter

class RouteDetailActivity : BaseActivity(), RouteDetailView {

    /**
     * Created on first use, which is the initialize call in onStart. It is given this activity as
     * its view.
     */
    private val presenter: TrackPresenter by lazy {
        RouteDetailPresenter(this)
    }

    // args
    private val track: Track by intentExtraLazy(BUNDLE_TRACK)


    //view binds
    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onConfirmClicked(view: View) {
        setResult(RESULT_OK)
        finish()
    }


    //view impls
    override fun showRouteDetail(content: Fragment) {
        // replace swaps out any fragment already in the container, so repeated calls show only the
        // latest content.
        supportFragmentManager.beginTransaction().replace(ResourceIds3.detailContainer, content).commit()
    }

    override fun setStyle(style: Int) {
        // The style section stays in its layout state until the presenter supplies a value, and
        // only then is it made visible.
        findViewById<LinearLayout>(ResourceIds3.styleLayout).visibility = View.VISIBLE
        findViewById<TextView>(ResourceIds3.styleText).text = ReadingFormatter.formatTenths(style)
    }

    override fun setHarshBrakingPercent(percentage: Int, count: Int) {
        findViewById<RoutesProgressView>(ResourceIds3.harshBrakingProgress).let {
            it.visibility = View.VISIBLE
            // Each progress view becomes visible only when the presenter reports its value. It
            // receives the percentage, the background and fill colours, and the event count.
            it.update(percentage, ColorRes.progressBackground, ColorRes.harshBraking, count)
        }
    }

    override fun setHarshAccPercent(percentage: Int, count: Int) {
        findViewById<RoutesProgressView>(ResourceIds3.harshAccelerationProgress).let {
            it.visibility = View.VISIBLE
            it.update(percentage, ColorRes.progressBackground, ColorRes.harshAcceleration, count)
        }
    }

    override fun setDrivingTime(time: Long) {
        // The minutes are formatted by formatMinutes and then inserted into the drivingTimeFormat
        // string resource.
        findViewById<TextView>(ResourceIds3.drivingTimeText).text = getString(ResourceIds4.drivingTimeFormat, time.formatMinutes())
    }

    override fun setDistance(distance: Int) {
        findViewById<TextView>(ResourceIds3.distanceText).text = getString(ResourceIds4.distanceFormat, distance.formatDistance())
    }


    //lifecycle
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(PrimaryResourceIds.activityRouteDetail)

        //binds
        findViewById<ImageButton>(ResourceIds3.backButton).setOnClickListener { onBackClicked(it) }
        findViewById<LinearLayout>(ResourceIds3.confirmLayout).setOnClickListener { onConfirmClicked(it) }
    }


    override fun onPostCreate(state: Bundle?) {
        super.onPostCreate(state)

        //load data
        presenter.loadTrack(track)
    }

    override fun onStart() {
        super.onStart()

        //initialize presenter
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()

        //uninitialize presenter
        presenter.uninitialize()
    }

    override fun showError(message: Int) {
        // Close finishes the screen. Retry calls loadTrack again with the same track, and the
        // presenter's callbacks then refill the views.
        SimpleDialogFragment.Builder().apply {
            setMessage(message)
            setNegativeText(ResourceIds4.dialogClose)
            setNegativeAction { finish() }
            setPositiveText(ResourceIds4.dialogRetry)
            setPositiveAction {
                presenter.loadTrack(track)
            }
        }
                .build()
                .showDialog(supportFragmentManager);
    }

    override fun setStartTime(timestamp: Long) {
        // Uses the same pattern and capitalisation as the daily list heading.
        findViewById<TextView>(ResourceIds3.startDateText).text = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault())
                .format(Date(timestamp))
                .capitalize()
    }

    companion object {
        const val BUNDLE_TRACK = "RouteDetailActivity.TRACK"

        /**
         * Request code used by RoutesDailyActivity when it starts this screen, and checked there
         * to recognise the confirm result.
         */
        const val CODE_DISCONNECT_ROUTE = 20202;
    }
}
