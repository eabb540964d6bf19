/*
 * Shows suggested offers passed in as fragment arguments: a header text, a plural sentence about
 * the days left until the offers expire, one tappable button per offer separated by thin dividers,
 * and an ask button. The ask button opens a product-type choice dialog. After layout, the
 * autosized button texts are unified to the smallest size any of them reached. Tapping an offer
 * starts the simple-offer activity for a result, which is mapped to cancel or reload on the parent
 * listener. The presenter runs between onStart and onStop, and a chosen product type triggers its
 * loadOffer.
 */
package offer

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.TextViewCompat
import app.model.ProductType
import app.offer.OfferBaseFragment
import app.offer.OfferPresenter
import app.offer.OfferPresenterImpl
import app.offer.OfferView
import app.offer.ui.ButtonChoiceDialog
import app.resources2.ColorRes
import app.resources2.LayoutRes
import app.resources2.PluralRes
import app.resources2.ResourceIds3
import app.ui.helpers.DensityUtils
import app.ui.helpers.argumentLazy
import app.ui.helpers.dpToPx
import app.ui.helpers.dpToPxInt
import app.ui.helpers.getContextColor
import app.ui.helpers.pickByTheme
import app.ui.helpers.setColorSpan
import app.ui.helpers.setTypefaceSpan
import app.ui.helpers.setVisible
import org.joda.time.DateTime
import org.joda.time.Days
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.fragments.suggestions.OcSimpleOfferActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimpleOffer
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton
import time.Clock

class OcOfferSuggestionsFragment : OfferBaseFragment(), ButtonChoiceDialog.Listener, OfferView {

    /**
     * Each argument is read by key from the Bundle built in newInstance; the getters below only
     * expose them under plain names.
     */
    private val textResourceArg by argumentLazy<Int>(TEXT_RESOURCE_ID)
    private val offersArg by argumentLazy<List<SimpleOffer>>(OFFERS_ID)
    private val offersExpirationTimeArg by argumentLazy<Long>(OFFERS_EXPIRATION_TIME_ID)
    private val ocButtonArg by argumentLazy<Boolean>(OC_BUTTON_ID)
    private val packageButtonArg by argumentLazy<Boolean>(PACKAGE_BUTTON_ID)
    private val textArg by argumentLazy<String>(TEXT_ID)

    /**
     * Written to the saved state under the TEXT_SIZE key and read back on recreation.
     */
    private var savedTextSize: Float? = null
    /**
     * Last product type picked in the choice dialog.
     */
    private var productType: ProductType? = null

    /**
     * Created on first use, with this fragment as its view.
     */
    private val presenter: OfferPresenter by lazy { OfferPresenterImpl(this) }

    private val isOcButtonEnabled: Boolean
        get() = ocButtonArg

    private val offers: List<SimpleOffer>
        get() = offersArg

    private val expirationTime: Long
        get() = offersExpirationTimeArg

    private val isPackageButtonEnabled: Boolean
        get() = packageButtonArg

    private val textResource: Int
        get() = textResourceArg

    private val text: String
        get() = textArg

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the saved size is read back, with 0f as the fallback when the key is
        // absent.
        if (savedInstanceState != null) {
            val restoredSize = savedInstanceState.getFloat("OcOfferSuggestionsFragment.TEXT_SIZE", 0f)

            if (restoredSize >= 0) {
                savedTextSize = restoredSize
            }
        }
        // Server text takes priority; the string resource is used only when that text is empty.
        view.findViewById<TextView>(ResourceIds3.suggestionsText).text =
            if (text.isEmpty())
                getString(textResource)
            else
                text

        // Days.daysBetween counts whole days and 1 is added so the current day counts. An
        // expiration 36 hours ahead gives 1 + 1 = 2, and one 12 hours ahead gives 0 + 1 = 1.
        val time = Clock.currentTimeMillis()
        val currentTime = DateTime(time)
        val expirationDate = DateTime(expirationTime)
        val days = Days.daysBetween(currentTime, expirationDate).days + 1
        // days is passed twice: once to pick the plural form and once as the format argument.
        val daysLeftText = resources.getQuantityString(PluralRes.daysLeft, days, days)
        // The sentence's plural form follows the number of offers, and the days-left phrase is
        // inserted into it.
        var text: CharSequence =
            resources.getQuantityString(PluralRes.offersExpiration, offers.size, daysLeftText)

        // Color and bold spans are applied to the days-left phrase within the sentence.
        text = SpannableString(text).apply {
            setColorSpan(daysLeftText, ColorRes.highlight)
            setTypefaceSpan(daysLeftText, Typeface.BOLD)
        }

        view.findViewById<TextView>(ResourceIds3.expirationText).text = text

        // One button per offer, in list order. A 1 dp divider follows every item but the last, so
        // three offers get two dividers.
        for ((i, offer) in offers.withIndex()) {
            view.findViewById<LinearLayout>(ResourceIds3.offersContainer).addView(
                CustomItemButton(context!!).apply {
                    setValueLines(2)
                    // The subtitle goes on its own line only when non-empty, so no trailing
                    // newline is left.
                    var text: CharSequence =
                        offer.title + if (offer.subtitle.isNotEmpty()) "\n" + offer.subtitle else ""
                    // The title is bolded; a subtitle, when present, is tinted with a
                    // theme-dependent secondary color.
                    text = SpannableString(text).apply {
                        setTypefaceSpan(offer.title, Typeface.BOLD)
                        if (offer.subtitle.isNotEmpty()) {
                            setColorSpan(
                                offer.subtitle,
                                this@OcOfferSuggestionsFragment.context!!.pickByTheme(ColorRes.secondary, ColorRes.secondaryAlt)
                            )
                        }
                    }
                    setValue(text)
                    // Each value autosizes between 10 and 16 sp in 1 sp steps;
                    // adjustButtonTextSizes later reads the size each one settled on.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        valueTextView, 10, 16, 1, TypedValue.COMPLEX_UNIT_SP
                    )
                    setContentPadding(0, dpToPxInt(15, requireContext()), 0, dpToPxInt(15, requireContext()))
                    setOnClickListener { onOfferClick(offer, it) }
                })

            if (i != offers.size - 1) {
                view.findViewById<LinearLayout>(ResourceIds3.offersContainer).addView(
                    View(context!!).apply {
                        layoutParams =
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPxInt(1, requireContext()))
                        setBackgroundColor(getContextColor(ColorRes.secondary))
                    })
            }
        }

        // Posted so it runs after layout, when the autosized text sizes are known; not once this
        // page has been replaced (a refresh) and its view dropped.
        view.findViewById<LinearLayout>(ResourceIds3.offersContainer).post { if (getView() != null) adjustButtonTextSizes() }

        // Shown when at least one product choice is enabled; the dialog receives the same two
        // flags.
        view.findViewById<CardView>(ResourceIds3.btnAsk).setVisible(isOcButtonEnabled || isPackageButtonEnabled)

        view.findViewById<CardView>(ResourceIds3.btnAsk).setOnClickListener { onOcButtonClick(it) }
    }

    /**
     * Opens the choice dialog in the child fragment manager; the answer arrives in onTypeSelected.
     */
    private fun onOcButtonClick(view: View) {
        val dialog = ButtonChoiceDialog.newInstance(isOcButtonEnabled, isPackageButtonEnabled)
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Stores the chosen type, then asks the presenter to load an offer.
     */
    override fun onTypeSelected(productType: ProductType) {
        this.productType = productType
        presenter.loadOffer()
    }

    /**
     * Does nothing once the fragment is detached and activity is null. The request is started on
     * the host activity, so the result is delivered to that activity rather than directly to this
     * fragment.
     */
    private fun onOfferClick(simpleOffer: SimpleOffer, view: View) {
        val activity = activity
        if (activity != null) {
            activity.startActivityForResult(Intent(context, OcSimpleOfferActivity::class.java).apply {
                putExtra("OcSimpleOfferActivity.SIMPLE_OFFER", simpleOffer)
            }, OC_SIMPLE_OFFER_REQUEST_CODE)
        }
    }

    /**
     * Makes two passes over the container. The first records the smallest autosized size and fixes
     * each button at DEFAULT_SIZE. The second applies that smallest size to every button, so all
     * offers read at one size. For example, settled sizes of 16, 13 and 14 sp all end at 13 sp.
     * Dividers are skipped by the safe cast to CustomItemButton.
     */
    private fun adjustButtonTextSizes() {
        // Converted to pixels so it compares directly with textSize, which TextView reports in
        // pixels.
        var minSize = DensityUtils.spToPx(DEFAULT_SIZE)
        for (i in 0..(view!!.findViewById<LinearLayout>(ResourceIds3.offersContainer).childCount)) {
            view!!.findViewById<LinearLayout>(ResourceIds3.offersContainer).getChildAt(i)
                .let { it as? CustomItemButton }
                ?.let {
                    /**
                     * Save newly measured size if smaller than current one.
                     */
                    val size = it.valueTextView.textSize
                    minSize = if (size < minSize)
                        size
                    else
                        minSize

                    /**
                     * Get rid of predefined steps.
                     */
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(it.valueTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)

                    /**
                     * Set fix large size.
                     */
                    it.valueTextView.textSize = DEFAULT_SIZE
                }
        }

        // Applied with COMPLEX_UNIT_PX because minSize is already in pixels; passing it as sp
        // would scale it a second time.
        val size = minSize
        for (i in 0..(view!!.findViewById<LinearLayout>(ResourceIds3.offersContainer).childCount)) {
            view!!.findViewById<LinearLayout>(ResourceIds3.offersContainer).getChildAt(i)
                .let { it as? CustomItemButton }
                ?.let { it.valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
        }
    }

    /**
     * Only results for the simple-offer request are handled. RESULT_OK cancels through the parent
     * listener, RESULT_INIT reloads, and any other result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            OC_SIMPLE_OFFER_REQUEST_CODE -> when (resultCode) {
                Activity.RESULT_OK -> parentListener?.cancel()
                RESULT_INIT -> parentListener?.reload()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutRes.fragmentOcOfferSuggestions, container, false)

    /**
     * Writes the size only when one is set.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        savedTextSize?.run { outState.putFloat("OcOfferSuggestionsFragment.TEXT_SIZE", this) }
    }

    /**
     * Each start initializes the presenter again after the previous stop uninitialized it.
     */
    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    /**
     * Moving on is delegated to the parent listener as a refresh request.
     */
    override fun navigateNext() {
        parentListener?.requestRefresh()
    }

    companion object {

        private const val TEXT_RESOURCE_ID = "OcOfferSuggestionsFragment.TEXT_RESOURCE"
        private const val TEXT_ID = "OcOfferSuggestionsFragment.TEXT"
        private const val OFFERS_ID = "OcOfferSuggestionsFragment.OFFERS"
        private const val OFFERS_EXPIRATION_TIME_ID = "OcOfferSuggestionsFragment.OFFERS_EXPIRATION_TIME"
        private const val OC_BUTTON_ID = "OcOfferSuggestionsFragment.OC_BUTTON"
        private const val PACKAGE_BUTTON_ID = "OcOfferSuggestionsFragment.PACKAGE_BUTTON"

        private const val OC_SIMPLE_OFFER_REQUEST_CODE: Int = 8206
        /**
         * Result code mapped to a parent reload in onActivityResult.
         */
        private const val RESULT_INIT = 9097
        /**
         * Size in sp; also the starting bound the measured sizes are compared against (the largest
         * the autosizing gives), so the smallest of them is kept.
         */
        private const val DEFAULT_SIZE = 16f

        /**
         * Packs every argument under its key. The offers are copied into an ArrayList because
         * putSerializable needs a Serializable value, and the List type does not guarantee one.
         */
        fun newInstance(
            textResource: Int,
            textFromSvr: String,
            offers: List<SimpleOffer>,
            expirationTime: Long,
            ocButton: Boolean,
            packageButton: Boolean
        ): OcOfferSuggestionsFragment =
            OcOfferSuggestionsFragment().apply {
                arguments = Bundle().apply {
                    putInt(TEXT_RESOURCE_ID, textResource)
                    putString(TEXT_ID, textFromSvr)
                    putSerializable(OFFERS_ID, ArrayList(offers))
                    putLong(OFFERS_EXPIRATION_TIME_ID, expirationTime)
                    putBoolean(OC_BUTTON_ID, ocButton)
                    putBoolean(PACKAGE_BUTTON_ID, packageButton)
                }
            }
    }
}
