/*
 * Dialog fragment with a fixed title, a message chosen by the caller, and one button. The button
 * records in preferences that the energy settings prompt was shown, dismisses the dialog and opens
 * the energy management settings through MIUIUtils. The static shown flag is set as soon as the
 * dialog is built, not when the button is pressed.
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

public class MiuiEnergyDialog extends DialogFragment {
    /**
     * Holds for the whole process; this class only ever sets it to true.
     */
    private static boolean shown = false;

    public static boolean isShown() {
        return shown;
    }

    /**
     * Stores the message resource id in the arguments, so it survives when the fragment is
     * recreated.
     */
    public static MiuiEnergyDialog newInstance(int stringResId) {
        Bundle args = new Bundle();
        args.putInt("title", stringResId);

        MiuiEnergyDialog dialog = new MiuiEnergyDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the id stored by newInstance; without those arguments getArguments returns null.
        int title = getArguments().getInt("title");
        shown = true;
        return new AlertDialog.Builder(getActivity(), DialogStyles.dialogTheme)
                .setTitle(ResourceIds4.miuiDialogTitle)
                .setMessage(title)
                .setPositiveButton(ResourceIds4.miuiDialogButton,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The preference is written before the dialog is dismissed and the
                                // settings are opened.
                                AppPreferences
                                .putBoolean(
										PrefKey.MIUI_ENERGY_MANAGEMENT_SETTINGS_SHOWED,
										true);
                                MiuiEnergyDialog.this.dismiss();
                                MIUIUtils.openEnergyManagementSettings(MiuiEnergyDialog.this.getActivity());
                            }
                        }
                )
                .create();
    }
}
