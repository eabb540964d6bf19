package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.resources2.R

/**
 * Suggests a break after a long drive.
 */
class StatusDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.status_dialog_title)
            .setMessage(R.string.status_dialog_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
