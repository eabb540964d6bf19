/*
 * Shows a confirm and cancel alert dialog whose two buttons by default both dismiss the fragment;
 * callers may replace the positive action.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources2.DialogStyles;
import app.resources2.ResourceIds4;

public class ConfirmDialogFragment extends DialogFragment {

	/**
	 * Default positive action; setPositiveListener replaces it, so a replacement that wants the
	 * fragment closed must call dismiss itself.
	 */
	private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};
	/**
	 * The negative action has no setter here, so cancel always just dismisses the fragment.
	 */
	private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};

	public static ConfirmDialogFragment newInstance() {
		Bundle args = new Bundle();
		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The listeners are read when the dialog is built, so setPositiveListener must run before
		// the dialog is created, e.g. before show, to have any effect.
		return new AlertDialog.Builder(getActivity(), DialogStyles.dialogTheme)
			.setTitle(ResourceIds4.confirmDialogTitle)
			.setMessage(ResourceIds4.confirmDialogMessage)
			.setPositiveButton(ResourceIds4.confirmButton, positiveListener)
			.setNegativeButton(ResourceIds4.cancelButton, negativeListener).create();
	}

	/**
	 * Sets the {@link android.content.DialogInterface.OnClickListener
	 * OnClickListener} for positive button.
	 */
	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}

}
