/*
 * Builds a dialog with the same layout as the energy dialog, but for the popup settings. Its
 * button dismisses the dialog, sets the static shown flag, saves the popup settings preference and
 * opens the popup settings through MIUIUtils. Here shown changes only when the user presses the
 * button, and setShown lets other code in the package set or clear it.
 */
package app.miui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.DialogStyles;
import app.resources2.ResourceIds4;

public class MiuiPopupDialog extends DialogFragment {

    /**
     * Stays false until the button is pressed or setShown is called, unlike the energy dialog's
     * flag, which is set when the dialog is built.
     */
    private static boolean shown = false;

    static void setShown(boolean shown) {
        MiuiPopupDialog.shown = shown;
    }

    public static boolean isShown() {
        return shown;
    }

    /**
     * The id passed here becomes the message; the title is fixed.
     */
    public static MiuiPopupDialog newInstance(int stringResId) {
        Bundle args = new Bundle();
        args.putInt("title", stringResId);

        MiuiPopupDialog dialog = new MiuiPopupDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the id stored by newInstance; without those arguments getArguments returns null.
        int title = getArguments().getInt("title");

        return new AlertDialog.Builder(getActivity(), DialogStyles.dialogTheme)
                .setTitle(ResourceIds4.miuiDialogTitle)
                .setMessage(title)
                .setPositiveButton(ResourceIds4.miuiDialogButton,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                MiuiPopupDialog.this.dismiss();
                                // Set after dismissal and before the preference write: the flag
                                // records acceptance for this process, and the preference keeps it
                                // across restarts.
                                setShown(true);
                                AppPreferences
                                .putBoolean(
										PrefKey.MIUI_POPUP_SETTINGS_SHOWED,
										true);
                                MIUIUtils.openPopupSettings(MiuiPopupDialog.this.getActivity());
                            }
                        }
                )
                .create();
    }
}
