/*
 * Shows monthly statistics supplied by MonthlyStatsPresenter, which hands this screen fragments
 * for a chart container and a month-detail container. The first month is requested in onCreate,
 * and the presenter is initialized in onStart and uninitialized in onStop. On an error, a dialog
 * either requests the current month again or closes the screen.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.scoring.boundary

import android.os.Bundle
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.dialog.SimpleDialogFragment
import app.monthstats.MonthlyStatsPresenter
import app.monthstats.MonthlyStatsView
import resources.R
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity

class BoundaryActivity : BaseActivity(), MonthlyStatsView {

    private val presenter by lazy { MonthlyStatsPresenter(this) }

    /**
     * replace swaps out whatever fragment already sits in the container, so repeated calls from
     * the presenter never stack fragments. commitNow applies the change at once instead of
     * queueing it.
     */
    private fun replaceFragment(fragment: Fragment, containerId: Int) {
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commitNow()
    }

    override fun showStatsChart(fragment: Fragment) = replaceFragment(fragment, R.id.statsChartContainer)

    override fun showTrackCount(validCount: Int, invalidCount: Int) {
    }

    override fun showMonthDetail(fragment: Fragment) = replaceFragment(fragment, R.id.monthDetailContainer)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boundary)
        findViewById<ImageButton>(R.id.buttonBack).setOnClickListener { finish() }
        // requestCurrentMonth runs in onCreate, before onStart calls initialize.
        presenter.requestCurrentMonth()
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    /**
     * Retry repeats the same current-month request made in onCreate, and close finishes the
     * activity.
     */
    override fun showError(messageRes: Int) {
        SimpleDialogFragment.Builder().apply {
            setMessage(messageRes)
            setPositiveText(R.string.retry)
            setPositiveAction {
                presenter.requestCurrentMonth()
            }

            setNegativeText(R.string.close)
            setNegativeAction {
                finish()
            }
        }.build().showDialog(supportFragmentManager)
    }
}
