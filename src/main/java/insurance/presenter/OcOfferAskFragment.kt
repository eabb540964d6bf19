package insurance.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.address.BuyOfferModel
import app.address.OfferViewModel
import app.model.ProductType
import app.offer.OfferBaseFragment
import app.offer.ui.ButtonChoiceDialog
import app.resources2.R
import app.ui.helpers.argumentLazy
import app.ui.helpers.setVisible
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.OcCheckOfferActivity
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.renew.OcRenewCheckOfferActivity
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.scanning.ScanningAztecInfoActivity
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.type.OcPeselRegonRetrieverActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData

/**
 * Shown while the user can ask for an offer: the button collects the owner and insurer data
 * (OcPeselRegonRetrieverActivity), the presenter asks which product is available, and the answer
 * opens the renewal, the offer form or the Aztec scanner.
 */
class OcOfferAskFragment : OfferBaseFragment(), OfferAskView, ButtonChoiceDialog.Listener {
    private val btnAsk: CardView get() = requireView().findViewById(R.id.btnAsk)
    private val cardPreparing: CardView get() = requireView().findViewById(R.id.cardPreparing)
    private val textDescription: TextView get() = requireView().findViewById(R.id.textDescription)
    private val textInfo: TextView get() = requireView().findViewById(R.id.textInfo)

    private val textResource by argumentLazy<Int>(TEXT_RESOURCE)
    private val text by argumentLazy<String>(TEXT)
    private val hasRecommendation by argumentLazy<Boolean>(HAS_RECOMMENDATION)
    private val ocButtonEnabled by argumentLazy<Boolean>(OC_BUTTON_ENABLED)
    private val packageButtonEnabled by argumentLazy<Boolean>(PACKAGE_BUTTON_ENABLED)

    private val presenter: OfferAskPresenter by lazy { InsurancePresenter(this) }

    private var productType: ProductType? = null
    private var mileage: Int? = null
    private var financing: OfferViewModel.Financing? = null
    private var owner: OfferViewModel.OwnerAddress? = null
    private var insurer: BuyOfferModel.InsurerHolder? = null
    private var isOwner: Boolean? = null
    private var aztecVersion: Long? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dashboard_offer_a, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textInfo.text = if (text.isEmpty()) getString(textResource) else text
        cardPreparing.visibility = View.GONE
        btnAsk.setVisible(ocButtonEnabled || packageButtonEnabled)
        textDescription.setText(when {
            ocButtonEnabled && packageButtonEnabled -> R.string.text_ask_for_offer
            ocButtonEnabled -> R.string.text_ask_for_oc_offer
            packageButtonEnabled -> R.string.text_ask_for_package_offer
            else -> R.string.text_ask_for_offer
        })
        btnAsk.setOnClickListener {
            when {
                ocButtonEnabled && packageButtonEnabled ->
                    ButtonChoiceDialog.newInstance(ocButtonEnabled, packageButtonEnabled).showDialog(childFragmentManager)
                ocButtonEnabled -> onTypeSelected(ProductType.OC_TYPE)
                else -> onTypeSelected(ProductType.PACKAGE_TYPE)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun onTypeSelected(type: ProductType) {
        productType = type
        startActivityForResult(OcPeselRegonRetrieverActivity.createIntent(requireContext(), hasRecommendation), REQUEST_SUBJECT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_SUBJECT -> {
                financing = data.getSerializableExtra(OcPeselRegonRetrieverActivity.RESULT_FINANCING) as OfferViewModel.Financing?
                owner = data.getSerializableExtra(OcPeselRegonRetrieverActivity.RESULT_OWNER) as OfferViewModel.OwnerAddress?
                mileage = data.getSerializableExtra(OcPeselRegonRetrieverActivity.RESULT_MILEAGE) as Int?
                insurer = data.getSerializableExtra(OcPeselRegonRetrieverActivity.RESULT_INSURER) as BuyOfferModel.InsurerHolder?
                isOwner = data.getSerializableExtra(OcPeselRegonRetrieverActivity.RESULT_IS_OWNER) as Boolean?
                presenter.refresh()
            }
            REQUEST_SCAN -> openCheckOffer(
                data.getSerializableExtra(ScanningAztecInfoActivity.EXTRA_AZTEC_DATA) as AztecData?, aztecVersion)
        }
    }

    override fun proceed() = openCheckOffer(null, null)

    override fun openRenewCheckOffer(offerData: OfferData?, reference: String?) {
        startActivity(OcRenewCheckOfferActivity.createIntent(requireContext(), offerData, reference, productType, insurer))
        parentListener?.requestRefresh()
    }

    override fun openCheckOffer(aztecData: AztecData?, version: Long?) {
        startActivity(OcCheckOfferActivity.createIntent(requireContext(), aztecData, owner, insurer, financing, mileage, productType))
        parentListener?.requestRefresh()
    }

    override fun startScanning(aztecData: AztecData?, version: Long?) {
        aztecVersion = version
        startActivityForResult(ScanningAztecInfoActivity.createIntent(requireContext()), REQUEST_SCAN)
    }

    override fun getMileage(): Int? = mileage

    override fun getOwner(): OfferViewModel.OwnerAddress? = owner

    override fun getInsurer(): BuyOfferModel.InsurerHolder? = insurer

    override fun isOwner(): Boolean? = isOwner

    override fun getProductType(): ProductType? = productType

    companion object {
        fun newInstance(textResource: Int, textFromSvr: String, hasRecommendation: Boolean, enableOcButton: Boolean, enablePackageButton: Boolean) =
            OcOfferAskFragment().apply {
                arguments = Bundle().apply {
                    putInt(TEXT_RESOURCE, textResource)
                    putString(TEXT, textFromSvr)
                    putBoolean(HAS_RECOMMENDATION, hasRecommendation)
                    putBoolean(OC_BUTTON_ENABLED, enableOcButton)
                    putBoolean(PACKAGE_BUTTON_ENABLED, enablePackageButton)
                }
            }

        private const val TEXT_RESOURCE = "OcOfferAskFragment.TEXT_RESOURCE"
        private const val TEXT = "OcOfferAskFragment.TEXT"
        private const val HAS_RECOMMENDATION = "OcOfferAskFragment.HAS_RECOMMENDATION"
        private const val OC_BUTTON_ENABLED = "OcOfferAskFragment.OC_BUTTON"
        private const val PACKAGE_BUTTON_ENABLED = "OcOfferAskFragment.PACKAGE_BUTTON"
        private const val REQUEST_SUBJECT = 3101
        private const val REQUEST_SCAN = 3102
    }
}
