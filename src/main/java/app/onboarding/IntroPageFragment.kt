/*
 * One pager page set up entirely from its arguments. newInstance packs the layout, image, title,
 * message and tint ids into a Bundle. onCreate reads them back into fields, onCreateView uses the
 * layout id to choose what to inflate, and onViewCreated fills in the title, the HTML-formatted
 * message and the image. A non-zero tint is then passed to getContextColor and applied to both
 * texts.
 */
package app.onboarding

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.ui.helpers.getContextColor

class IntroPageFragment : Fragment() {
	/**
	 * All five fields stay 0 when there are no arguments; the title and message ids must be real
	 * strings because onViewCreated passes them to getString.
	 */
	private var titleRes: Int = 0
	private var messageRes: Int = 0
	private var imageRes: Int = 0
	private var layoutRes: Int = 0
	private var tintColor: Int = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.let {
			titleRes = it.getInt(paramNameTitle)
			messageRes = it.getInt(paramNameMessage)
			imageRes = it.getInt(paramNameImage)
			layoutRes = it.getInt(paramNameLayout)
			tintColor = it.getInt(paramNameTint)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// A layout id of 0 selects introPageLayout; any layout used must contain titleText,
		// messageText and imageView, because their lookups are used without null checks.
		return inflater.inflate(if (layoutRes == 0) PrimaryResourceIds.introPageLayout else layoutRes, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<TextView>(ResourceIds3.titleText).text = getString(titleRes)
		// The message string is treated as HTML, so markup in it is rendered rather than shown as
		// text.
		requireView().findViewById<TextView>(ResourceIds3.messageText).text = Html.fromHtml(getString(messageRes))
		requireView().findViewById<ImageView>(ResourceIds3.imageView).setImageResource(imageRes)

		// A tint of 0 keeps the text colours set by the layout.
		if (tintColor == 0) return
		requireView().findViewById<TextView>(ResourceIds3.titleText).setTextColor(getContextColor(tintColor))
		requireView().findViewById<TextView>(ResourceIds3.messageText).setTextColor(getContextColor(tintColor))
	}

	companion object Factory {
		/**
		 * The parameter order (layout, image, title, message) is not the order of the key names,
		 * so callers must follow this signature. The tint defaults to 0, which keeps the layout's
		 * colours.
		 */
		fun newInstance(layout: Int, image: Int, title: Int, message: Int, tint: Int = 0) = IntroPageFragment().apply {
			arguments = Bundle().apply {
				putInt(paramNameLayout, layout)
				putInt(paramNameTitle, title)
				putInt(paramNameMessage, message)
				putInt(paramNameImage, image)
				putInt(paramNameTint, tint)
			}
		}

		/**
		 * These keys are shared only by newInstance and onCreate, and must stay distinct and
		 * identical in both places.
		 */
		private const val paramNameTitle = "param1"
		private const val paramNameMessage = "param2"
		private const val paramNameImage = "param3"
		private const val paramNameLayout = "param0"
		private const val paramNameTint = "param4"
	}
}
