/*
 * Hosts NoAccessGrantedFragment in flContainer, built from the title, subtitle and image Int
 * extras. The activity finishes with RESULT_OK only when the fragment reports access through
 * onAccessGranted. The back button finishes without setting a result, which leaves the activity's
 * default cancelled result.
 */
package pl.lorletix.mobi.android.vwfs.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import access.noaccess.NoAccessGrantedFragment

import app.ui.helpers.intentExtraLazy

import dashboard.ActivityResultListener


import pl.lorletix.mobi.android.vwfs.activities.BaseActivity

import resources.R
import android.widget.ImageButton

class NoAccessGrantedActivity : BaseActivity(), NoAccessGrantedFragment.Callback2 {
    private val ibBack: ImageButton get() = findViewById(R.id.ibBack)


    /**
     * These are read from the starting intent under the EXTRA_ keys below, and are used only when
     * the fragment is first created.
     */
    private val title by intentExtraLazy<Int>(EXTRA_TITLE)
    private val subtitle by intentExtraLazy<Int>(EXTRA_SUBTITLE)
    private val image by intentExtraLazy<Int>(EXTRA_IMAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_access_granted)
        ibBack.setOnClickListener(this::onBackClicked)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would create a duplicate.
        if (savedInstanceState == null) {
            val fragment = NoAccessGrantedFragment.factory(title, subtitle, image)
            supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
        }
    }

    override fun onAccessGranted() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results received here are handed to whatever fragment sits in flContainer if it
        // implements ActivityResultListener, and are dropped otherwise.
        val fragment = supportFragmentManager.findFragmentById(R.id.flContainer)
        (fragment as? ActivityResultListener)?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val EXTRA_TITLE = "NoAccessGrantedActivity.TITLE"
        const val EXTRA_SUBTITLE = "NoAccessGrantedActivity.SUBTITLE"
        const val EXTRA_IMAGE = "NoAccessGrantedActivity.IMAGE"
    }
}
