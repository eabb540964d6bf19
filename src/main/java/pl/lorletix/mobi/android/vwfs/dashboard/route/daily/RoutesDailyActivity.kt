/*
 * Shows one day's tracks, taken from the launching intent, as a list headed by the first track's
 * start date. Each row shows the track's start time, distance and a style reading whose background
 * tint depends on that reading. Tapping a row opens RouteDetailActivity for a result. If that
 * screen answers the disconnect request with OK, this screen passes the same result to its own
 * caller and closes as well.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.route.daily

import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TrackItemBaseBinding
import app.ui.helpers.ReadingFormatter
import app.ui.helpers.formatDistance
import app.ui.helpers.intentExtraLazy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.dashboard.route.details.RouteDetailActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import res.BR
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3

class RoutesDailyActivity : BaseActivity() {

    /**
     * Read lazily from the launching intent's extra under BUNDLE_TRACKS on first access, which
     * happens in onCreate, so the intent must carry that extra.
     */
    private val tracks: List<Track> by intentExtraLazy(BUNDLE_TRACKS)


    //view binds
    private fun onCloseClicked(view: View) {
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //finish when the route detail returned OK
        if (requestCode == RouteDetailActivity.CODE_DISCONNECT_ROUTE && resultCode == Activity.RESULT_OK) {
            setResult(resultCode)
            finish()
        }
    }


    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(PrimaryResourceIds.activityRoutesDaily)

        //close btn
        findViewById<ImageButton>(ResourceIds3.backButton).setOnClickListener { onCloseClicked(it) }

        //set date
        if (tracks.isNotEmpty()) {
            // The heading uses only the first track's start time. The pattern gives the full
            // weekday name, a two-digit day, the full month name and a four-digit year in the
            // device locale. capitalize upper-cases the first letter for locales with lower-case
            // weekday names. An empty list leaves the layout's default text.
            val dateText = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault())
                    .format(Date(tracks[0].startTime));

            findViewById<TextView>(ResourceIds3.dailyDateText).text = dateText.capitalize()
        }

        //init recycler view
        findViewById<RecyclerView>(ResourceIds3.recyclerView).layoutManager = LinearLayoutManager(this)

        // LastAdapter binds each Track to the BR.track variable of the item layout, so
        // binding.track in onBind and onClick is that row's track.
        LastAdapter(tracks, BR.track)
                .map(Track::class.java,
                        Type<TrackItemBaseBinding>(PrimaryResourceIds.itemDailyTrack, null).apply {
                            onBind {
                                val binding = it.binding

                                // The view named distanceView gets the start time as HH:mm,
                                // nameView gets the distance, and durationView gets the style
                                // value, formatted and tinted by ReadingFormatter.
                                binding.track?.let {
                                    binding.distanceView.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(it.startTime))
                                    binding.nameView.text = it.distance.formatDistance()
                                    binding.durationView.text = ReadingFormatter.formatTenths(it.style)
                                    binding.durationView.backgroundTintList = ReadingFormatter.colorStateForValue(this@RoutesDailyActivity, it.style)
                                }
                            }
                            onClick {
                                it.binding.track?.let {
                                    val intent = Intent(this@RoutesDailyActivity, RouteDetailActivity::class.java)
                                    intent.putExtra(RouteDetailActivity.BUNDLE_TRACK, it)

                                    // The request code lets onActivityResult recognise this return
                                    // and close the list once the detail screen confirms.
                                    startActivityForResult(intent, RouteDetailActivity.CODE_DISCONNECT_ROUTE)
                                }
                            }
                        }
                )
                .into(findViewById(ResourceIds3.recyclerView)) //attach to recycler view

    }

    companion object {
        const val BUNDLE_TRACKS = "RoutesDailyActivity.DAILY_TRACKS"
    }

}
