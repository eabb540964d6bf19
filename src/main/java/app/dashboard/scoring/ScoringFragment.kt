/*
 * Shows a driver score screen that a ResultPresenter fills through the MeasurementView callbacks.
 * When the view is created, the progress bar is shown and the results are hidden. Then either a
 * new measurement starts or the last result is reloaded, and setValue later swaps the progress bar
 * for the results. The presenter is created lazily on first use, which happens in onViewCreated
 * before onStart initializes it; onStop uninitializes it.
 */
package app.dashboard.scoring

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.device.Registry
import app.payment.Refreshable
import app.resources2.R
import app.ui.helpers.HighlightTextHelper as HighlightHelper
import pl.lorletix.mobi.android.vwfs.dashboard.oc.scoring.boundary.BoundaryActivity
import speedtest.MeasurementView
import speedtest.ResultPresenter

class ScoringFragment : Fragment(), MeasurementView, Refreshable {

    /**
     * Passes this fragment as the view, so results come back through setValue, setStatus and
     * onFail.
     */
    private val presenter: ResultPresenter by lazy { ResultPresenter(this) }

    /**
     * Ends the loading state by hiding the progress bar, revealing the results block and writing
     * the score, which undoes what onViewCreated and refresh set up.
     */
    override fun setValue(scoreText: String) {
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.results).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.driver_score).text = scoreText
    }

    override fun setStatus(description: String) {
        // The description goes through the highlight helper with the fragment's context before it
        // is displayed.
        requireView().findViewById<TextView>(R.id.driver_score_description).text = HighlightHelper.highlightText(context!!, description)
    }

    override fun setDistance(distance: String?) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_driver_score, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A failed measurement is answered by asking the presenter for the last stored result.
     */
    override fun onFail() {
        presenter.loadLastResult()
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.results).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.boundary).setOnClickListener {
            openBoundary(this, it)
        }

        // A fresh fragment always measures. After recreation it reloads the last result only when
        // the stored total count is positive, otherwise it measures again.
        if (savedInstanceState == null) {
            presenter.startMeasurement()
        } else {
            if (Registry.profileProvider.totalScore > 0) {
                presenter.loadLastResult()
            } else {
                presenter.startMeasurement()
            }

        }
    }

    /**
     * Puts the screen back into its loading state before measuring, so old results stay hidden
     * until setValue runs again.
     */
    override fun refresh() {
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.results).visibility = View.GONE
        presenter.startMeasurement()
    }

    private fun openBoundary(fragment: ScoringFragment, view: View) {
        val intent = Intent(fragment.context, BoundaryActivity::class.java)
        fragment.startActivity(intent)
    }
}
