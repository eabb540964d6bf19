/*
 * Shows a two-button confirmation dialog for a target fragment. The texts and a preference key
 * travel in the arguments Bundle, so they come back when the fragment is recreated. The caller
 * builds it with newInstance and must set a target fragment that implements ConfirmListener before
 * showing it. The positive button reports the key back through onConfirm, and the negative button
 * only closes the dialog.
 */
package pl.lorletix.mobi.android.vwfs.activities.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {

    private String title;
    private String message;
    private String negative;
    private String positive;
    private String prefKey;

    /**
     * Taken from the target fragment each time the dialog is created, not in onAttach.
     */
    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm(String prefKey);
    }

    /**
     * Labels are taken in the order negative, then positive, so callers must pass them in that
     * order.
     */
    public static ConfirmDialogFragment newInstance(String title, String message, String negative,
                                                    String positive, String prefKey) {
        Bundle args  = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negative", negative);
        args.putString("positive", positive);
        args.putString("prefKey", prefKey);
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The target fragment must be set before show(), and it must implement ConfirmListener, or
        // this cast fails.
        listener = (ConfirmListener)getTargetFragment();
        // With no arguments the fields stay null and the dialog is built without those texts.
        if(getArguments() != null){
            this.title = getArguments().getString("title");
            this.message = getArguments().getString("message");
            this.negative = getArguments().getString("negative");
            this.positive = getArguments().getString("positive");
            this.prefKey = getArguments().getString("prefKey");
        }

        // Not cancelable, so the back key and touches outside the dialog don't close it. It ends
        // only through one of the two buttons.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is notified before the dialog is dismissed.
                        listener.onConfirm(prefKey);
                        dismiss();
                    }
                })
                .create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
