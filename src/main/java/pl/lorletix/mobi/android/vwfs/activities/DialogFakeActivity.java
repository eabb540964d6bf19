/*
 * Shows one dialog fragment, chosen by an intent extra, in an otherwise empty activity. When the
 * dialog is dismissed, or when the extra is not recognised, the activity finishes itself and
 * starts the FINISH action.
 */
package pl.lorletix.mobi.android.vwfs.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.dialog.SnoozeDialog;
import app.launcher.ActionType;
import app.resources2.MainApplication;

public class DialogFakeActivity extends AppCompatActivity {
    DialogFragment dialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String tag = getIntent().getStringExtra("DialogFakeActivity.DIALOG_TAG");
        // A missing extra makes the string switch throw NullPointerException; the only tag
        // recognised is "disable_autostart_dialog_fragment".
        switch (tag) {
            case "disable_autostart_dialog_fragment":
                dialogFragment = new SnoozeDialog();
                break;
            default:
                finish();
                ActionType.startAction(MainApplication.getAppContext().getApplicationContext(), ActionType.FINISH);
                return;
        }

        dialogFragment.show(getSupportFragmentManager(), tag);

        // Posted because show commits its transaction asynchronously, so getDialog only returns
        // the dialog after the queued commit has run.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dialogFragment.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        ActionType.startAction(MainApplication.getAppContext().getApplicationContext(), ActionType.FINISH);
                    }
                });
            }
        });
    }
}
