/*
 * Hosts a single fragment: onCreate sets the layout first, because the container that the fragment
 * transaction targets only exists once that layout is set.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.resources2.PrimaryResourceIds
import app.resources2.ViewIds
import altevel.AlteVelFragment
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity

/**
 * Shows AlteVelFragment in the fragment container of its own layout.
 */
class OcAcActivity : BaseActivity() {

    private fun replaceFragment(fragment: Fragment) {
        // commitNow runs the replace at once, so the fragment is attached before onCreate returns.
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, fragment)
            .commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityOcAc)
        replaceFragment(AlteVelFragment())
    }

}
