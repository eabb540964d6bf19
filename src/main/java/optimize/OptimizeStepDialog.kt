package optimize

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.dialog.DialogDisplay
import app.elralio.OptimizeEvent
import app.elralio.OptimizeViewModel
import app.viewmodel.ViewModelStoreHolder
import app.viewmodel3.fragmentViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A step of the optimisation screens after the welcome: its message and one button that moves the
 * activity's view model on, as the welcome dialog's button does.
 */
abstract class OptimizeStepDialog(private val messageRes: Int) : DialogFragment(), DialogDisplay {

    private val viewModel: OptimizeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        fragmentViewModel(null, { ViewModelStoreHolder.fromStoreOwner(requireActivity()) }, OptimizeViewModel::class, null)
    }

    override fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, javaClass.name)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return MaterialAlertDialogBuilder(requireContext())
            .setMessage(messageRes)
            .setPositiveButton(common.R.string.ok) { _, _ -> viewModel.setEvent { OptimizeEvent.OptimizeClick } }
            .create()
    }
}

/** Second step: the app asks to be left out of battery optimisation. */
class OptimizeIgnoredDialog : OptimizeStepDialog(common.R.string.optimize_ignored_message)

/** Last step: some phones limit background apps in their own settings as well. */
class OptimizeUnknownDialog : OptimizeStepDialog(common.R.string.optimize_unknown_message)
