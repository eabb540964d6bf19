/*
 * Gives a ViewPager a fixed list of fragment instances that already exist. The page count is the
 * list size, and each position returns the instance stored at that index.
 */
package app.onboarding

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListPagerAdapter(private val context: Context, private val fragmentManager: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int = fragments.size
    /**
     * position must be in 0 until fragments.size; this returns the same instance each time, never
     * a new one.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}
