/*
 * Shows an offer text, an optional preparing card and an ask button, and starts an offer load
 * through the presenter when the button is tapped. The arguments written by newInstance drive the
 * screen. onStart and onStop bracket the presenter's downloader. The parent's OfferActions is
 * asked to refresh from the preparing card and from navigateNext. The choice between the wrapped
 * and single-line package label survives recreation.
 */
package app.offer

import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.OfferStatus
import app.model.ProductType
import app.offer.ui.ButtonChoiceDialog
import app.resources2.R
import app.ui.helpers.argumentLazy
import app.ui.helpers.setVisible
import androidx.cardview.widget.CardView
import android.widget.TextView

class OfferTextFragment : OfferBaseFragment(), ButtonChoiceDialog.Listener, OfferView {
	private val btnAsk: CardView get() = requireView().findViewById(R.id.btnAsk)
	private val cardPreparing: CardView get() = requireView().findViewById(R.id.cardPreparing)
	private val textDescription: TextView get() = requireView().findViewById(R.id.textDescription)
	private val textInfo: TextView get() = requireView().findViewById(R.id.textInfo)

	private val textResource: Lazy<Int> = argumentLazy(TEXT_RESOURCE)
	private val status: Lazy<OfferStatus> = argumentLazy(STATUS)
	private val ocButtonEnabled: Lazy<Boolean> = argumentLazy(OC_BUTTON_ENABLED)
	private val packageButtonEnabled: Lazy<Boolean> = argumentLazy(PACKAGE_BUTTON_ENABLED)
	private val text: Lazy<String> = argumentLazy(TEXT)
	private val presenter : Lazy<OfferPresenter> = lazy{ OfferPresenterImpl(this)}

	/**
	 * Starts true and, once set false, never becomes true again except through restore, so a label
	 * that fitted once is not swapped back to the wrapped one. It is restored in onViewCreated and
	 * saved in onSaveInstanceState.
	 */
	private var textWithEnter: Boolean = true
	private var productType: ProductType? = null
	private val isOcButtonEnabled : Boolean
		get() = ocButtonEnabled.value
	private val isPackageButtonEnabled : Boolean
			get() = packageButtonEnabled.value

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.dashboard_offer_a, container, false)
	}

	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)

		if (bundle != null) {
			textWithEnter = bundle.getBoolean(TEXT_WITH_ENTER, true)
		}
		// An empty server text falls back to the string resource.
		textInfo.text = if (text.value.isEmpty()) getString(textResource.value) else text.value

		cardPreparing.apply {
			visibility = if (status.value == OfferStatus.PREPARING) View.VISIBLE else View.GONE
			// Tapping the preparing card asks the parent to refresh; without an OfferActions
			// parent nothing happens.
			setOnClickListener { parentListener?.requestRefresh() }
		}

		// Hidden unless at least one product type is enabled.
		btnAsk.setVisible(isOcButtonEnabled || isPackageButtonEnabled)
		// The label is chosen once the button has been laid out, so its width is known.
		btnAsk.post {
		// The posted block can run after the view is destroyed, so it stops when there is no view.
		if (this@OfferTextFragment.view == null) return@post
		textDescription.apply {
			setText(when {
				isOcButtonEnabled && isPackageButtonEnabled -> R.string.text_ask_for_offer
				isOcButtonEnabled -> R.string.text_ask_for_oc_offer
				isPackageButtonEnabled -> {
					// Switch to the wrapped label when the text is wider than the button.
					getString(R.string.text_ask_for_package_offer).let { string ->
						val paint = Paint(Paint.ANTI_ALIAS_FLAG)
						// Paint.textSize is in pixels, so the label is measured at 16 px whatever
						// the screen density.
						paint.textSize = 16.0F
						val rect = Rect()
						paint.getTextBounds(string, 0, string.length, rect)
						// For example, a label 300 px wide on a 280 px button picks the wrapped
						// text. At 200 px wide it picks the single-line text and clears
						// textWithEnter.
						if (rect.width() >= btnAsk.width && textWithEnter) {
							textWithEnter = true
							R.string.text_ask_for_package_offer_wrapped
						} else {
							textWithEnter = false
							R.string.text_ask_for_package_offer
						}
					}
				}
				else -> R.string.text_ask_for_offer
			})
		}
		}
		// With both types enabled, the user picks one in a dialog, and onTypeSelected records it
		// and loads. With only one enabled, that type is recorded and loading starts directly.
		btnAsk.setOnClickListener {
			when {
				isOcButtonEnabled && isPackageButtonEnabled -> {
					ButtonChoiceDialog.newInstance(isOcButtonEnabled, isPackageButtonEnabled).showDialog(childFragmentManager)
				}
				isOcButtonEnabled -> {
					productType = ProductType.OC_TYPE
					presenter.value.loadOffer()

				}
				isPackageButtonEnabled -> {
					productType = ProductType.PACKAGE_TYPE
					presenter.value.loadOffer()

				}
			}
		}

	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Keeps the label choice so a recreated view does not measure its way back to the wrapped
		// text.
		outState.putBoolean(TEXT_WITH_ENTER, textWithEnter)
	}

	override fun onStart() {
		super.onStart()
		// The presenter's downloader is active only between onStart and onStop.
		presenter.value.initialize()
	}

	override fun onStop() {
		super.onStop()
		presenter.value.uninitialize()
	}

	override fun onTypeSelected(productType: ProductType) {
		this.productType = productType
		presenter.value.loadOffer()
	}

	override fun navigateNext() {
		parentListener?.requestRefresh()
	}

	companion object {
		/**
		 * The server text defaults to empty, so textResource is shown. Both buttons default to
		 * off, which hides btnAsk.
		 */
		fun newInstance(textResource: Int, textFromSvr: String = "", status: OfferStatus = OfferStatus.UNKNOWN_OFFER_STATUS, enableOcButton: Boolean = false, enablePackageButton: Boolean = false): OfferTextFragment =
				OfferTextFragment().apply {
					arguments = Bundle().apply {
						putInt(TEXT_RESOURCE, textResource)
						putString(TEXT, textFromSvr)
						putSerializable(STATUS, status)
						putBoolean(OC_BUTTON_ENABLED, enableOcButton)
						putBoolean(PACKAGE_BUTTON_ENABLED, enablePackageButton)
					}
				}
		private const val TEXT_RESOURCE = "OcOfferTextFragment.TEXT_RESOURCE"
		private const val TEXT = "OcOfferTextFragment.TEXT"
		private const val STATUS = "OcOfferTextFragment.STATUS"
		private const val OC_BUTTON_ENABLED = "OcOfferTextFragment.OC_BUTTON"
		private const val PACKAGE_BUTTON_ENABLED = "OcOfferTextFragment.PACKAGE_BUTTON"
		private const val TEXT_WITH_ENTER = "OcOfferTextFragment.TEXT_WITH_ENTER"

	}
}
