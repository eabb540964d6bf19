/*
 * Supplies two pages with matching titles, history at index 0 and favorites at index 1. The titles
 * are read from string resources through the application context. Both lists are filled in the
 * same order, so getItem(i) and getPageTitle(i) describe the same page.
 */
package app.favorites

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.map4.StringIds
import app.resources2.MainApplication

class GeocodePagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    private val titles: ArrayList<String>
    override fun getCount(): Int {
        return fragments.size
    }
    override fun getPageTitle(i: kotlin.Int): kotlin.CharSequence {
        return titles[i]
    }
    override fun getItem(i: kotlin.Int): Fragment {
        return fragments[i]
    }

    /**
     * Declared above the init block, so this initializer has already run when init adds to the
     * list.
     */
    val fragments = ArrayList<GeocodeListFragment>()

    init {
        titles = java.util.ArrayList()
        fragments.add(GeocodeListFragment.create(false))
        fragments.add(GeocodeListFragment.create(true))
        titles.add(MainApplication.appContext.getString(StringIds.history))
        titles.add(MainApplication.appContext.getString(StringIds.favorites))
    }
}
