/*
 * Shows a logout confirmation dialog as soon as the activity is created, and closes the activity
 * however the dialog is left: by confirming, by declining or by cancelling. Confirming calls the
 * static logout method, which stops the common service, runs the bootstrap's initAll and then
 * starts the restart action. Other code can call logout directly without showing the dialog.
 */
package pl.lorletix.mobi.android.vwfs.oldaccount.activities.logout;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import app.di.ServiceLocator;
import app.launcher.ActionType;
import app.prefs2.PrefKey;
import app.resources2.DialogStyles;
import app.resources2.MainApplication;
import app.resources2.ResourceIds4;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import pl.lorletix.mobi.android.vwfs.activities.BaseActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;

import startup.AppBootstrap;

public class LogoutActivity extends BaseActivity {

    private static final Set<PrefKey> blockedFeatures = Collections.unmodifiableSet(new HashSet<PrefKey>() {
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the light theme before the dialog is built, so the dialog always draws in day
        // mode whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, DialogStyles.alertDialogTheme);
        builder.setTitle("");

        builder.setMessage(ResourceIds4.logoutMessage);

        builder.setPositiveButton(ResourceIds4.logoutConfirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Logout runs before finish, so the restart it starts is already queued
                        // when this activity goes away.
                        logout(LogoutActivity.this);
                        LogoutActivity.this.finish();
                    }
                });

        builder.setNegativeButton(ResourceIds4.logoutCancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.dismiss();
                        LogoutActivity.this.finish();
                    }
                });


        // Without this listener, pressing back or tapping outside the dialog would close the
        // dialog but leave an empty activity on screen.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                LogoutActivity.this.finish();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The order matters: the common service is stopped first, then the bootstrap re-runs initAll,
     * and only then is the restart action fired. All three steps use the application context from
     * MainApplication.
     */
    public static void logout(Context context) {

        CommonService.stopCommonService(MainApplication.getAppContext());

        final AppBootstrap appBootstrap = ServiceLocator.get(AppBootstrap.class);
        appBootstrap.initAll();

        ActionType.startAction(MainApplication.getAppContext().getApplicationContext(), ActionType.RESTART);

    }

}
