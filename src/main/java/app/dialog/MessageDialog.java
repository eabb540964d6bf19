/*
 * Shows a one-button alert dialog whose title, message and button label travel through the
 * fragment's arguments bundle: the static factory writes them and onCreateDialog reads them back
 * under the same keys. The button only dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources2.DialogStyles;

public class MessageDialog extends DialogFragment {

    private String title;
    private String message;
    private String buttonText;

    /**
     * Values go into the arguments bundle rather than straight into the fields because the
     * framework keeps a fragment's arguments when it re-creates the fragment, while plain fields
     * would come back null.
     */
    public static MessageDialog newInstance(String title, String message, String buttonText){
        final MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("extraTitle", title);
        args.putString("extraMessage", message);
        args.putString("extraButtonText", buttonText);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient Dialog construction
        if (getArguments() != null) {
            // The keys must match the ones written in newInstance. With no arguments, the fields
            // keep their prior values, which is null on a new instance.
            title = getArguments().getString("extraTitle");
            message = getArguments().getString("extraMessage");
            buttonText = getArguments().getString("extraButtonText");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), DialogStyles.messageDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // Create the Dialog object and return it
        return builder.create();
    }
}
