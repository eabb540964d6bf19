package access.noaccess

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.resources2.R
import app.ui.helpers.argumentLazy
import dashboard.ActivityResultListener
import pl.lorletix.mobi.android.vwfs.activities.account.AccountUpgradeActivity
import pl.lorletix.mobi.android.vwfs.activities.account.BaseAccountActivity

/**
 * Tells a demo or partner account that the feature needs a full account; the button opens the
 * account upgrade, and a successful upgrade is passed on as onAccessGranted.
 */
class NoAccessGrantedFragment : Fragment(), ActivityResultListener {

    interface Callback2 {
        fun onAccessGranted()
    }

    object factory {
        fun newInstance(title: Int, subtitle: Int, image: Int) = NoAccessGrantedFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TITLE, title)
                putInt(ARG_SUBTITLE, subtitle)
                putInt(ARG_IMAGE, image)
            }
        }

        operator fun invoke(title: Int, subtitle: Int, image: Int) = newInstance(title, subtitle, image)
    }

    private val title by argumentLazy<Int>(ARG_TITLE)
    private val subtitle by argumentLazy<Int>(ARG_SUBTITLE)
    private val image by argumentLazy<Int>(ARG_IMAGE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_no_access_granted, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val titleView = view.requireViewById<TextView>(R.id.noAccessTitle)
        if (title != 0) titleView.setText(title) else titleView.visibility = View.GONE
        view.requireViewById<TextView>(R.id.noAccessSubtitle).setText(subtitle)
        if (image != 0) view.requireViewById<ImageView>(R.id.noAccessImage).setImageURI(Uri.parse("android.resource://${requireContext().packageName}/$image"))
        view.requireViewById<View>(R.id.noAccessButton).setOnClickListener {
            startActivityForResult(Intent(requireContext(), AccountUpgradeActivity::class.java), REQUEST_UPGRADE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The account screens finish with their own codes: a registration (the upgrade) or a log-in.
        if (requestCode == REQUEST_UPGRADE && (resultCode == BaseAccountActivity.REGISTRATION_OK || resultCode == BaseAccountActivity.LOGGED_OK)) {
            ((parentFragment ?: activity) as? Callback2)?.onAccessGranted()
        }
    }

    companion object {
        private const val ARG_TITLE = "NoAccessGrantedFragment.TITLE"
        private const val ARG_SUBTITLE = "NoAccessGrantedFragment.SUBTITLE"
        private const val ARG_IMAGE = "NoAccessGrantedFragment.IMAGE"
        private const val REQUEST_UPGRADE = 4711
    }
}
