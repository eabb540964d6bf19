/*
 * Hosts TutorialFlowFragment with back navigation disabled. On creation it sets
 * OPTIMIZATION_SCREENS_SHOWED to false, and when the fragment calls onClose it finishes and stores
 * true under SHOW_TUTORIAL.
 */
package pl.lorletix.mobi.android.vwfs.activities.sliders

import android.os.Bundle
import app.onboarding.TutorialFlowFragment
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.resources2.PrimaryResourceIds
import resources.ViewIds

class TutorialActivity : BaseActivity(), TutorialFlowFragment.OnCloseListener {

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so BaseActivity's onCreate sees it.
        lockOrientation = true

        super.onCreate(savedInstanceState)

        setContentView(PrimaryResourceIds.activityFragmentHost)

        AppPreferences.putBoolean(PrefKey.OPTIMIZATION_SCREENS_SHOWED, false)

        supportFragmentManager.beginTransaction().apply {
            replace(ViewIds.fragmentContainer, TutorialFlowFragment())
        }.commit()
    }

    override fun onClose() {
        finish()
        // finish() only schedules the activity to close, so this write still runs.
        AppPreferences.putBoolean(PrefKey.SHOW_TUTORIAL, true)
    }
}
