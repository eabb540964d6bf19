/*
 * Base for offer screens. It shows a wait dialog and OK-only error dialogs in the child fragment
 * manager, and links to an enclosing fragment that implements OfferActions once attached.
 */
package app.offer

import android.content.Context
import androidx.fragment.app.Fragment
import dashboard.ActivityResultListener
import app.dialog.SimpleDialogFragment
import app.dialog.WaitDialog
import app.offer.ui.OfferActions
import app.resources2.R

open class OfferBaseFragment : Fragment(), ActivityResultListener {
	protected var parentListener: OfferActions? = null
		private set

	fun showProgress(show: Boolean) {
		val tag = "progress_dialog_fragment"

		// The wait dialog is found by one fixed tag, so repeated calls reuse a single instance.
		// showNow commits at once, so a call right after it finds the dialog.
		childFragmentManager.findFragmentByTag(tag).let { fragment ->
			if (show) {
				when {
					fragment != null && fragment is WaitDialog -> {
						if (!fragment.isAdded && !fragment.isVisible) {
							fragment.showNow(childFragmentManager, tag)
						}
					}

					else -> WaitDialog().showNow(childFragmentManager, tag)
				}
			} else {
				when {
					fragment != null && fragment is WaitDialog -> {
						fragment.dismiss()
					}
				}
			}
		}
	}

	fun showErrorWithAction(message: Int, pstAction: (() -> Unit)) {
		SimpleDialogFragment.Builder()
				.setMessage(message)
				.setPositiveText(R.string.text_ok)
				.setPositiveAction { pstAction() }
				.build()
				.showDialog(childFragmentManager)
	}

	fun showError(message: Int) {
		SimpleDialogFragment.Builder()
				.setMessage(message)
				.setPositiveText(R.string.text_ok)
				.build()
				.showDialog(childFragmentManager)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Stays null when the parent fragment is not OfferActions, which is why subclasses call it
		// with safe calls.
		parentListener = if (parentFragment is OfferActions) parentFragment as OfferActions else null
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
