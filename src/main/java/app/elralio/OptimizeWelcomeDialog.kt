/*
 * Shows a welcome dialog that cannot be cancelled, with a transparent, untitled window, and turns
 * its two button taps into events for OptimizeViewModel. Because that view model comes from the
 * activity's store, it keeps its state after this dialog is dismissed. showDialog adds the dialog
 * under one fixed tag.
 */
package app.elralio

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.dialog.DialogDisplay
import app.ui.helpers.fragmentViewBinding
import app.viewmodel.ViewModelStoreHolder
import app.viewmodel3.fragmentViewModel
import pl.lorletix.mobi.android.vwfs.R
import pl.lorletix.mobi.android.vwfs.databinding.DialogWelcomeOptimizeBinding

class OptimizeWelcomeDialog : DialogFragment(), DialogDisplay {

    // The view model is scoped to the host activity
    private val viewModel: OptimizeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE skips locking, so the first access must come from a single
        // thread, here the main thread via click handlers.
        fragmentViewModel(null, { ViewModelStoreHolder.fromStoreOwner(requireActivity()) }, OptimizeViewModel::class, null)
    }

    private val binding: DialogWelcomeOptimizeBinding by fragmentViewBinding(DialogWelcomeOptimizeBinding::bind)

    override fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists when onCreateView runs, so the window is styled before the
        // content is inflated, and requestFeature must run before any content is set.
        dialog?.apply {
            this@OptimizeWelcomeDialog.isCancelable = false
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
        return inflater.inflate(R.layout.dialog_welcome_optimize, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            firstButton.setOnClickListener {
                // Dismissing first is harmless because the activity-scoped view model still
                // receives the event.
                dismiss()
                viewModel.setEvent { OptimizeEvent.OptimizeClick }
            }
            menuButton.setOnClickListener {
                viewModel.setEvent { OptimizeEvent.LaterClick }
            }
        }
    }

    companion object {
        private const val TAG = "OptimizeWelcomeDialog.TAG"
    }
}
