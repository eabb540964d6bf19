/*
 * Shows a pending-purchase screen in which every action ends by asking the parent fragment to
 * retry. newInstance passes the payment gateway link in the fragment arguments. Tapping the
 * gateway button opens the link in a web view started for a result, and a result with the matching
 * request code triggers the retry. The retry card and swipe-to-refresh call retry directly.
 */
package purchase

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.content.Context
import app.payment.RetryListener
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.ui.helpers.argumentLazy
import dashboard.ActivityResultListener
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity

class PurchasePendingFragment : Fragment(), ActivityResultListener {

    companion object Factory {
        fun newInstance(paymentGatewayLink: String): PurchasePendingFragment {
            val fragment = PurchasePendingFragment()
            val args = Bundle()
            // Stored under the same key that the lazy property reads, so the two strings must stay
            // identical.
            args.putSerializable("PurchasePendingFragment.PAYMENT_GATEWAY_LINK", paymentGatewayLink)
            fragment.arguments = args
            return fragment
        }
    }

    private val paymentGatewayLink by argumentLazy<String>("PurchasePendingFragment.PAYMENT_GATEWAY_LINK")

    /**
     * Null when the parent fragment does not implement RetryListener, and then every retry call
     * below does nothing.
     */
    private var listener: RetryListener? = null

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returning from the payment gateway web view
        if (requestCode == 4441) {
            listener?.retry()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (parentFragment is RetryListener) {
            listener = parentFragment as? RetryListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(
            PrimaryResourceIds.purchasePendingLayout,
            container,
            false
        )

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().apply {
            findViewById<LinearLayout>(ResourceIds3.paymentGatewayButton).apply {
                setOnClickListener {
                    // An empty link falls back to a retry instead of opening the web view. If no
                    // activity is attached, the tap does nothing.
                    if (paymentGatewayLink.isNotEmpty()) {
                        activity?.let {
                            val intent = Intent(this@PurchasePendingFragment.context, WebViewActivity::class.java)
                            intent.putExtra("", paymentGatewayLink)

                            // Started from the host activity, not from the fragment, so the result
                            // arrives at the activity's onActivityResult first.
                            it.startActivityForResult(
                                intent,
                                4441
                            )
                        }
                    } else {
                        listener?.retry()
                    }
                }
            }

            findViewById<CardView>(ResourceIds3.retryCard).apply {
                setOnClickListener {
                    listener?.retry()
                }
            }

            findViewById<SwipeRefreshLayout>(ResourceIds3.swipeRefresh).apply {
                setOnRefreshListener {
                    // The refresh indicator is cleared at once; the screen does not wait for the
                    // retry to finish.
                    findViewById<SwipeRefreshLayout>(ResourceIds3.swipeRefresh).isRefreshing = false
                    listener?.retry()
                }
            }
        }
    }
}
