package rateapp

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources2.R

/**
 * Asks the user to rate the app in the store; going to the store marks the app as rated.
 */
class RateAppDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.rate_app_title)
            .setMessage(R.string.rate_app_message)
            .setPositiveButton(R.string.rate_app_rate) { _, _ ->
                RateAppState.setRated()
                startActivity(storeIntent(requireContext()))
            }
            .setNegativeButton(R.string.rate_app_later, null)
            .create()

    companion object {
        private const val TAG = "rate_app_dialog"

        private fun storeIntent(context: Context) =
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))

        /** Only where a store can open the app's page. */
        fun canShow(context: Context): Boolean =
            storeIntent(context).resolveActivity(context.packageManager) != null

        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                RateAppDialog().show(fragmentManager, TAG)
            }
        }
    }
}
