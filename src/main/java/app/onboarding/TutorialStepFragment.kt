/*
 * A single-page tutorial built from IntroPageFragment. With only one page, the first tap on the
 * card finishes the tutorial and calls onFinished on the host activity, if it implements
 * OnFinishedListener.
 */
package app.onboarding

import android.content.Context
import androidx.fragment.app.Fragment
import app.resources2.ResourceIds2
import app.resources2.ResourceIds4

class TutorialStepFragment : BaseTutorialFragment() {
	override fun getFragments(): List<Fragment> {
		// Layout 0 selects the default intro layout, and the omitted tint keeps the layout's text
		// colours.
		return listOf(IntroPageFragment.newInstance(0, ResourceIds2.tutorialImage, ResourceIds4.tutorialTitle, ResourceIds4.tutorialMessage))
	}

	interface OnFinishedListener {
		fun onFinished()
	}

	private var listener: OnFinishedListener? = null

	override fun onFinish() {
		listener?.onFinished()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		listener = activity as? OnFinishedListener
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
