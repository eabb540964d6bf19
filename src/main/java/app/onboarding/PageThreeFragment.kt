/*
 * A static pager page that only inflates pageThreeLayout. It takes no arguments and keeps no
 * state, so TutorialFlowFragment creates it directly.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.resources2.PrimaryResourceIds

class PageThreeFragment : Fragment() {
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(PrimaryResourceIds.pageThreeLayout, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
