/*
 * Hosts one preference fragment whose class and title resource arrive as intent extras, shows the
 * title in the header and forwards permission results to that fragment. NewPreferenceActivity
 * fills both extras under the keys in the companion object.
 */
package pl.lorletix.mobi.android.vwfs.activities.settings.refactor

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.helpers.intentExtraLazy
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.activities.settings.AutoStartPreferencesFragment
import app.resources2.PrimaryResourceIds
import resources.StringIds
import resources.ViewIds

class PreferenceHolderActivity : BaseActivity() {

    /**
     * Both values are lazy, so an extra is read only when first needed: the class only when no
     * fragment has been restored, and the title only for fragments other than
     * AutoStartPreferencesFragment.
     */
    private val fragmentClass: Class<out Fragment> by intentExtraLazy(EXTRA_FRAGMENT)
    private val titleRes: Int by intentExtraLazy(EXTRA_TITLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityPreferenceHolder)
        findViewById<ImageButton>(ViewIds.backButton).setOnClickListener {
            onBackClicked()
        }

        // After recreation the fragment manager has already restored the fragment, so it is reused
        // and the transaction below is skipped, which avoids adding a second instance.
        val existing = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)
        val fragment = existing ?: fragmentClass.newInstance()
        if (fragment is AutoStartPreferencesFragment) {
            findViewById<TextView>(ViewIds.titleText).setText(StringIds.autoStartScreenTitle)
        } else {
            findViewById<TextView>(ViewIds.titleText).setText(titleRes)
        }
        if (existing == null) {
            supportFragmentManager.beginTransaction().replace(ViewIds.fragmentContainer, fragment).commit()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The fragment in the container gets the same result; nothing is forwarded if the
        // container is empty.
        supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    private fun onBackClicked() {
        finish()
    }

    companion object {
        const val EXTRA_FRAGMENT = "GeneralPreferenceActivity.EXTRA_FRAGMENT"
        const val EXTRA_TITLE = "GeneralPreferenceActivity.EXTRA_TITLE"
    }
}
