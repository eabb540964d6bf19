/*
 * Shows a pager of subclass pages with tab indicators and a "next" card, like the onboarding base
 * but with one outcome, onFinish, and no skip label. After the adapter, tabs and page listener are
 * set up, onViewCreated writes TUTORIAL_SHOWN as true to AppPreferences. That happens every time
 * the view is created, whether or not the user reaches the end. The card moves forward one page at
 * a time and calls onFinish only on the last page.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import com.google.android.material.tabs.TabLayout

abstract class BaseTutorialFragment : Fragment() {
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(PrimaryResourceIds.tutorialLayout, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	abstract fun getFragments(): List<Fragment>

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val fragments = getFragments()

		val viewPager = requireView().findViewById<ViewPager>(ResourceIds3.viewPager)
		// context!! throws if the fragment is detached; during onViewCreated it is attached.
		viewPager.adapter = FragmentListPagerAdapter(context!!, childFragmentManager, fragments)

		setupTabs(fragments.size)
		updateButtons(viewPager.currentItem, fragments.size)

		viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {}
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

			override fun onPageSelected(page: Int) {
				updateButtons(page, fragments.size)
			}
		})
		AppPreferences.putBoolean(PrefKey.TUTORIAL_SHOWN, true)
	}

	abstract fun onFinish()

	/**
	 * Example with count 1: page 0 equals count - 1, so the first tap on the card calls onFinish
	 * and never moves the pager.
	 */
	private fun updateButtons(page: Int, count: Int) {
		if (page == count - 1) {
			requireView().findViewById<TextView>(ResourceIds3.nextLabel).setText(ResourceIds4.nextButtonText)
			requireView().findViewById<CardView>(ResourceIds3.nextCard).setOnClickListener { onFinish() }
		} else {
			requireView().findViewById<TextView>(ResourceIds3.nextLabel).setText(ResourceIds4.nextButtonText)
			requireView().findViewById<CardView>(ResourceIds3.nextCard).setOnClickListener {
				requireView().findViewById<ViewPager>(ResourceIds3.viewPager).setCurrentItem(page + 1, true)
			}
		}
	}

	private fun setupTabs(count: Int) {
		// Tabs are linked only when there are at least two pages.
		if (count <= 1) return
		val tabs = requireView().findViewById<TabLayout>(ResourceIds3.tabLayout)
		val pager = requireView().findViewById<ViewPager>(ResourceIds3.viewPager)
		tabs.setupWithViewPager(pager)
	}
}
