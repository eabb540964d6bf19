/*
 * Shows an indeterminate spinner with a wait message that neither the back key nor an outside
 * touch can close. It stays up until code dismisses the fragment.
 */
package app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.resources2.ResourceIds4;
import app.resources2.DialogStyles;

public class WaitDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment-level flag is needed as well as the dialog's own flags, because
        // DialogFragment copies its cancelable setting onto the dialog it shows.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progDialog = new ProgressDialog(getActivity(), DialogStyles.dialogTheme);
        progDialog.setMessage(getString(ResourceIds4.waitMessage));
        progDialog.setIndeterminate(true);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setCancelable(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return progDialog;
    }
}
