/*
 * A three-page onboarding flow. Skipping and completing both call onClose on the host activity,
 * but only if that activity implements OnCloseListener; otherwise both actions do nothing.
 */
package app.onboarding

import android.content.Context
import androidx.fragment.app.Fragment

class TutorialFlowFragment : BaseOnboardingFragment() {
	override fun getFragments(): List<Fragment> {
		return listOf(PageOneFragment(), PageTwoFragment(), PageThreeFragment())
	}

	interface OnCloseListener {
		fun onClose()
	}

	private var listener: OnCloseListener? = null

	override fun onSkipped() {
		listener?.onClose()
	}

	override fun onCompleted() {
		listener?.onClose()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// as? gives null for an activity that does not implement the interface, so the calls above
		// become no-ops.
		listener = activity as? OnCloseListener
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
