/*
 * Shows a settings menu as a RecyclerView list and turns each row tap into navigation. The lazily
 * built menuItems list pairs a string id with an action lambda. onViewCreated hands that list to a
 * LastAdapter, and MenuItemBinder gives each row a click handler that calls the tapped item's
 * action. Actions open activities or a web page, or start a download through the lazily created
 * downloader, which also receives the permission results this fragment forwards. The theme toggle
 * image is wired to ThemeManager, and onResume refreshes its icon from the resolved theme.
 */
package app.menu

import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activation.ActivationType
import app.device.Registry
import app.resources2.DefaultFlags
import app.resources.DrawableIds
import app.resources2.MainApplication
import app.resources2.PrimaryResourceIds
import app.resources.StringIds
import app.resources.ViewIds
import app.ui.binding.CounterBaseBinding
import app.ui.helpers.DownloadHelper
import app.ui.helpers.ThemeManager
import pl.lorletix.mobi.android.vwfs.activities.about.AboutActivity
import pl.lorletix.mobi.android.vwfs.activities.promotion.PromoCodeActivity
import pl.lorletix.mobi.android.vwfs.activities.settings.refactor.NewPreferenceActivity
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity
import pl.lorletix.mobi.android.vwfs.profile.NoAccessGrantedActivity
import pl.lorletix.mobi.android.vwfs.profile.UserProfileActivity
import pl.lorletix.mobi.android.vwfs.profile.logout.LogoutActivity
import pl.lorletix.mobi.android.vwfs.profile.vehicle.info.UserVehicleInfoActivity
import preferences.PreferenceItem

class SettingsFragment : Fragment() {

    /**
     * Created on first use, which must happen while the fragment is attached, because
     * requireActivity() throws otherwise. It is first reached from the terms or privacy row or
     * from the permission callback. The DownloadManager comes from the application context, while
     * the helper gets the activity.
     */
    private val downloader by lazy {
        DownloadHelper(
            requireActivity(),
            MainApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager,
        )
    }

    /**
     * Built once per fragment instance, on first access from onViewCreated. The order here is the
     * display order. Each action returns true, but MenuItemBinder's click handler invokes the
     * action and ignores the result.
     */
    private val menuItems: List<PreferenceItem> by lazy {
        listOf<PreferenceItem>(
            PreferenceItem(null, StringIds.menuProfile) {
                // DEMO opens the no-access screen, INMOBI_1 goes straight to vehicle info, and
                // every other activation type opens the user profile.
                when (Registry.profileProvider.activationType) {
                    ActivationType.DEMO -> {
                        // The three extras carry resource ids for the no-access screen's title,
                        // subtitle and image. The same block appears again in the vehicle and
                        // promo code rows, so a change to these keys must be made in all three.
                        val intent = Intent(activity, NoAccessGrantedActivity::class.java).apply {
                            putExtra("NoAccessGrantedActivity.TITLE", StringIds.noAccessTitle)
                            putExtra("NoAccessGrantedActivity.SUBTITLE", StringIds.noAccessSubtitle)
                            putExtra("NoAccessGrantedActivity.IMAGE", DrawableIds.noAccessImage)
                        }
                        // Started from the host activity, so the result goes to the activity's
                        // onActivityResult, not this fragment's. The no-access branches pass 1010
                        // and the other for-result starts pass 7675.
                        requireActivity().startActivityForResult(
                            intent,
                            1010,
                        )
                    }
                    ActivationType.INMOBI_1 -> {
                        val intent = Intent(activity, UserVehicleInfoActivity::class.java)
                        requireActivity().startActivityForResult(
                            intent,
                            7675,
                        )
                    }
                    else -> {
                        val intent = Intent(activity, UserProfileActivity::class.java)
                        requireActivity().startActivityForResult(
                            intent,
                            7675,
                        )
                    }
                }
                true
            },
            PreferenceItem(null, StringIds.menuVehicle) {
                // Unlike the profile row, every non-DEMO type here, INMOBI_1 included, opens
                // vehicle info.
                if (Registry.profileProvider.activationType == ActivationType.DEMO) {
                    val intent = Intent(activity, NoAccessGrantedActivity::class.java).apply {
                        putExtra("NoAccessGrantedActivity.TITLE", StringIds.noAccessTitle)
                        putExtra("NoAccessGrantedActivity.SUBTITLE", StringIds.noAccessSubtitle)
                        putExtra("NoAccessGrantedActivity.IMAGE", DrawableIds.noAccessImage)
                    }
                    requireActivity().startActivityForResult(
                        intent,
                        1010,
                    )
                } else {
                    val intent = Intent(activity, UserVehicleInfoActivity::class.java)
                    requireActivity().startActivityForResult(
                        intent,
                        7675,
                    )
                }
                true
            },
            PreferenceItem(null, StringIds.menuPromoCode) {
                if (Registry.profileProvider.activationType == ActivationType.DEMO) {
                    val intent = Intent(activity, NoAccessGrantedActivity::class.java).apply {
                        putExtra("NoAccessGrantedActivity.TITLE", StringIds.noAccessTitle)
                        putExtra("NoAccessGrantedActivity.SUBTITLE", StringIds.noAccessSubtitle)
                        putExtra("NoAccessGrantedActivity.IMAGE", DrawableIds.noAccessImage)
                    }
                    requireActivity().startActivityForResult(
                        intent,
                        1010,
                    )
                } else {
                    // Started without a request code, so no result comes back from the promo code
                    // screen.
                    val intent = Intent(activity, PromoCodeActivity::class.java)
                    requireActivity().startActivity(intent)
                }
                true
            },
            PreferenceItem(null, StringIds.menuSettings) {
                val intent = Intent(activity, NewPreferenceActivity::class.java)
                // Uses the fragment's own startActivity, unlike the rows above, which go through
                // requireActivity().
                startActivity(intent)
                true
            },
            PreferenceItem(null, StringIds.menuTerms) {
                val url =
                    "https://files.example/doc/terms.pdf"
                // The document is fetched through the download helper rather than shown in a web
                // view; the privacy policy row works the same way.
                downloader.startDownload(url)
                true
            },
            PreferenceItem(null, StringIds.menuFaq) {
                val url = "https://help.example/faq/"
                // Passes the fragment's activity property, which is null if the fragment is
                // detached.
                WebViewActivity.start(
                    activity,
                    url,
                )
                true
            },
            PreferenceItem(null, StringIds.menuPrivacyPolicy) {
                val url =
                    "https://files.example/doc/privacy_policy.pdf"
                downloader.startDownload(url)
                true
            },
            PreferenceItem(null, StringIds.menuAbout) {
                startActivity(
                    Intent(
                        requireActivity(),
                        AboutActivity::class.java,
                    ),
                )
                true
            },
            PreferenceItem(null, StringIds.menuLogout) {
                startActivity(
                    Intent(
                        requireActivity(),
                        LogoutActivity::class.java,
                    ),
                )
                true
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(PrimaryResourceIds.settingsLayout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Every permission result goes to the download helper without a check on the request code.
        // If no download row has been tapped yet, this access creates the helper.
        downloader.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the icon follows the current theme when the fragment comes
        // back. For example, DAY shows the day icon, NIGHT shows the night icon, and any other
        // mode leaves the icon unchanged.
        when (ThemeManager.resolveTheme(requireContext())) {
            ThemeManager.ThemeMode.DAY -> {
                requireView().findViewById<ImageView>(
                    ViewIds.themeToggle,
                ).setImageResource(DrawableIds.themeDayIcon)
            }

            ThemeManager.ThemeMode.NIGHT -> {
                requireView().findViewById<ImageView>(
                    ViewIds.themeToggle,
                ).setImageResource(DrawableIds.themeNightIcon)
            }

            else -> {}
        }

        // This replaces the listener set in onViewCreated with an equivalent one, so a tap still
        // makes a single applyTheme call.
        requireView().findViewById<ImageView>(ViewIds.themeToggle).setOnClickListener {
            ThemeManager.applyTheme(requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(
            ViewIds.themeToggle,
        ).setOnClickListener {
            ThemeManager.applyTheme(requireContext())
        }

        // The layout manager is set before the adapter is attached below; a RecyclerView without
        // one lays out no rows.
        requireView().findViewById<RecyclerView>(
            ViewIds.recyclerView,
        ).layoutManager = LinearLayoutManager(requireContext())

        val adapter = LastAdapter(
            menuItems,
            DefaultFlags.ENABLED,
        )
        // Maps PreferenceItem to the menu row layout and lets MenuItemBinder add the row click
        // handler. It then attaches the adapter to the same RecyclerView.
        adapter.map(
            PreferenceItem::class.java,
            Type<CounterBaseBinding>(
                PrimaryResourceIds.menuItemLayout,
                null,
            ).apply(MenuItemBinder::configureItems),
        ).into(requireView().findViewById<RecyclerView>(ViewIds.recyclerView))
    }
}
