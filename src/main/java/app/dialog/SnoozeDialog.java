/*
 * Lets the user pause drive detection for three or twelve hours, or turn it off, by picking a
 * radio button in an alert dialog. Confirming writes the choice to app preferences. onCreateDialog
 * forces the dialog to build its views early so that the radio group is already captured when the
 * confirm handler reads it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.concurrent.TimeUnit;

import app.resources2.PrimaryResourceIds;
import app.resources2.ResourceIds3;
import app.resources2.ResourceIds4;
import app.resources2.DialogStyles;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;

import time.Clock;

public class SnoozeDialog extends DialogFragment {

    private RadioGroup radioGroup;

    /**
     * The pause is stored as an absolute deadline: the current clock time plus the interval in
     * milliseconds. For example, three hours adds 10,800,000 ms to Clock.now(). If no button is
     * checked (the id is then -1) or the id matches none of the three, nothing is written. The
     * disable option writes a boolean and leaves any stored deadline as it is.
     */
    private void applySnooze() {
        int checked = radioGroup.getCheckedRadioButtonId();
        if (checked == ResourceIds3.snoozeThreeHours) {
            AppPreferences.putLong(PrefKey.ACTIVITY_RECOGNITION_DEACTIVATE_UNTIL_TIMESTAMP, Clock.now() + TimeUnit.HOURS.toMillis(3));
        } else if (checked == ResourceIds3.snoozeTwelveHours) {
            AppPreferences.putLong(PrefKey.ACTIVITY_RECOGNITION_DEACTIVATE_UNTIL_TIMESTAMP, Clock.now() + TimeUnit.HOURS.toMillis(12));
        } else if (checked == ResourceIds3.snoozeDisableDriveDetect) {
            AppPreferences.putBoolean(PrefKey.APP_DRIVE_DETECT, false);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), DialogStyles.dialogTheme);
        builder.setTitle(getString(ResourceIds4.snoozeDialogTitle));
        builder.setMessage(getString(ResourceIds4.snoozeDialogMessage));
        builder.setPositiveButton(getString(ResourceIds4.snoozeDialogConfirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Apply.
                        applySnooze();
                    }
                });
        // Only a layout resource id is passed here; the layout is inflated when the dialog builds
        // its content.
        builder.setView(PrimaryResourceIds.snoozeDialogLayout);
        builder.setNegativeButton(getString(ResourceIds4.snoozeDialogCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // Create the Dialog object
        Dialog dialog = builder.create();
        // Forcing creation inflates the content view before the dialog is shown. Without it,
        // findViewById on the next line would return null and applySnooze would fail when it reads
        // the checked id.
        dialog.create();
        radioGroup = dialog.findViewById(ResourceIds3.snoozeRadioGroup);

        return dialog;
    }
}
