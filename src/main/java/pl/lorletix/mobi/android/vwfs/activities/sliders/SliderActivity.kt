/*
 * Shows TutorialStepFragment with back navigation disabled and closes itself when that fragment
 * calls onFinished.
 */
package pl.lorletix.mobi.android.vwfs.activities.sliders

import android.os.Bundle
import app.onboarding.TutorialStepFragment
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import app.resources2.PrimaryResourceIds
import resources.ViewIds

class SliderActivity : BaseActivity(), TutorialStepFragment.OnFinishedListener {

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place when BaseActivity's onCreate
        // runs.
        lockOrientation = true

        super.onCreate(savedInstanceState)

        setContentView(PrimaryResourceIds.activityFragmentHost)

        // Replaces the container content on every onCreate, including after recreation.
        supportFragmentManager.beginTransaction().apply {
            replace(ViewIds.fragmentContainer, TutorialStepFragment())
        }.commit()
    }

    override fun onFinished() {
        finish()
    }
}
