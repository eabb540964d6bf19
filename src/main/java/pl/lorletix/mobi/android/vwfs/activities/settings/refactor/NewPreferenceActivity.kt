/*
 * Lists four preference categories in a RecyclerView and opens the tapped one in
 * PreferenceHolderActivity. LastAdapter binds each PreferenceItem from items to the preference
 * item layout, and the click handler reads the bound model to build an intent carrying the
 * fragment class and the title resource. createIntent builds the same kind of intent for the
 * auto-start fragment directly, so callers can open that screen without going through this list.
 */
package pl.lorletix.mobi.android.vwfs.activities.settings.refactor

import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ThumbItemBaseBinding
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.activities.settings.AutoStartPreferencesFragment
import pl.lorletix.mobi.android.vwfs.activities.settings.GeneralPreferencesFragment
import pl.lorletix.mobi.android.vwfs.activities.settings.SoundsPreferencesFragment
import pl.lorletix.mobi.android.vwfs.activities.settings.WarningsPreferencesFragment
import preferences.PreferenceItem
import resources.BindingIds
import app.resources2.PrimaryResourceIds
import resources.StringIds
import resources.ViewIds

class NewPreferenceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityNewPreference)

        findViewById<ImageButton>(ViewIds.backButton).setOnClickListener {
            onBackClicked()
        }
        // Rows use the default vertical orientation of LinearLayoutManager.
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this)
        LastAdapter(items, BindingIds.item)
            .map(PreferenceItem::class.java, Type<ThumbItemBaseBinding>(PrimaryResourceIds.itemPreference, null).apply {
                // Opens the clicked preference screen in the holder activity
                onClick { holder ->
                    holder.binding.model?.let {
                        val intent = Intent(this@NewPreferenceActivity, PreferenceHolderActivity::class.java)
                        // The fragment is sent as a Java Class, which PreferenceHolderActivity
                        // instantiates with newInstance(), so each listed fragment needs a public
                        // no-argument constructor.
                        intent.putExtra(PreferenceHolderActivity.EXTRA_FRAGMENT, it.cls?.java)
                        intent.putExtra(PreferenceHolderActivity.EXTRA_TITLE, it.titleRes)
                        startActivity(intent)
                    }
                }
            })
            .into(findViewById<RecyclerView>(ViewIds.recyclerView))
    }

    private fun onBackClicked() {
        // Goes through the normal back handling instead of calling finish() directly.
        onBackPressed()
    }

    /**
     * Built on first access, which happens in onCreate when the adapter is created; the order of
     * this list is the order of the rows on screen.
     */
    private val items by lazy {
        listOf(
            PreferenceItem(GeneralPreferencesFragment::class, StringIds.generalPreferences),
            PreferenceItem(WarningsPreferencesFragment::class, StringIds.warningsPreferences),
            PreferenceItem(AutoStartPreferencesFragment::class, StringIds.autoStartPreferences),
            PreferenceItem(SoundsPreferencesFragment::class, StringIds.soundsPreferences)
        )
    }

    companion object {
        /**
         * Targets PreferenceHolderActivity, not this list, and uses the same extra keys as the
         * click handler.
         */
        fun createIntent(context: Context): Intent = Intent(context, PreferenceHolderActivity::class.java).apply {
            putExtra(PreferenceHolderActivity.EXTRA_FRAGMENT, AutoStartPreferencesFragment::class.java)
            putExtra(PreferenceHolderActivity.EXTRA_TITLE, StringIds.autoStartPreferences)
        }
    }
}
