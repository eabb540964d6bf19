/*
 * Shows a start screen described by a StartScreen passed in the launching Intent. onCreate fills
 * an image and four text views from it, then offers two exits: the close button just finishes,
 * while the link card finishes and fires a deep link built from the screen's view type.
 */
package pl.lorletix.mobi.android.vwfs.services.start

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.helpers.intentExtraLazy
import app.resources2.GlideApp
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.StartScreen

class StartScreenActivity : BaseActivity() {
    companion object {
        const val START_SCREEN_EXTRA = "StartScreenActivity.START_SCREEN_EXTRA"
    }

    /**
     * Read from the Intent extra on first access, which happens in onCreate; launchers supply it
     * under START_SCREEN_EXTRA.
     */
    private val startScreen: StartScreen by intentExtraLazy(START_SCREEN_EXTRA)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.startScreenLayout)
        findViewById<ImageButton>(ResourceIds3.closeButton)
            .setOnClickListener { onBackClicked(it) }
        findViewById<CardView>(ResourceIds3.linkCard)
            .setOnClickListener { onLinkClicked(it) }
        // Glide bound to this Activity loads the remote image asynchronously and drops the request
        // if the Activity is destroyed.
        GlideApp.with(this)
            .load(startScreen.imageUrl)
            .into(findViewById<ImageView>(ResourceIds3.startScreenImage))
        findViewById<TextView>(ResourceIds3.titleText).text = startScreen.title
        findViewById<TextView>(ResourceIds3.contentText).text = startScreen.content
        findViewById<TextView>(ResourceIds3.subtitleText).text = startScreen.subtitle
        findViewById<TextView>(ResourceIds3.buttonText).text = startScreen.buttonText
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onLinkClicked(view: View) {
        finish()
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The view type code becomes the scheme-specific part of an inmobi.startscreen URI, so the
        // link reaches whichever component declares a filter for that scheme.
        intent.data = Uri.parse("inmobi.startscreen:${startScreen.viewType.code}")
        startActivity(intent)
    }
}
