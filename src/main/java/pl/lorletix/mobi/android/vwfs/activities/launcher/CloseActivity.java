/*
 * Close-confirmation screen that reports the user's choice to its caller only through setResult.
 * The choices are RESULT_OK with next_action set to actionNothing or actionBackground, or
 * RESULT_CANCELED. onCreate sets a default result from the background-mode setting, and onStop
 * reports actionStop when the screen is left without a choice. The static finishedByUser flag
 * connects the choice handlers to onStop and is reset on every stop.
 */
package pl.lorletix.mobi.android.vwfs.activities.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import config.AppConfig;

import app.logger.AppLogger;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;

import app.resources2.PrimaryResourceIds;
import app.resources.ViewIds;

import pl.lorletix.mobi.android.vwfs.activities.BaseActivity;

public class CloseActivity extends BaseActivity {

    /**
     * Static, so it outlives the instance; each choice handler sets it before finishing, and
     * onStop reads it and then clears it.
     */
    private static boolean finishedByUser = false;

    public static String nextActionKey = "next_action";
    public static int actionNothing = 0;
    public static int actionBackground = 3;
    public static int actionStop = 4;
    /**
     * Copy of the background-mode setting taken in onCreate; it stays false when no app settings
     * exist.
     */
    private boolean checked;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppLogger.logDebug("CloseActivity onBackPressed");
        if (checked) {
            setResult(RESULT_OK, new Intent().putExtra(nextActionKey, actionBackground));
        } else {
            setResult(RESULT_CANCELED);
        }
        finishedByUser = true;
    }

    public void onBackgroundMode(View view) {
        AppLogger.logDebug("CloseActivity onBackgroundMode");
        setResult(RESULT_OK, new Intent().putExtra(nextActionKey, actionBackground));
        finishedByUser = true;
        finish();
    }

    public void onClose(View view) {
        AppLogger.logDebug("CloseActivity onClose");
        setResult(RESULT_CANCELED);
        finishedByUser = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_close);
        AppLogger.logDebug("CloseActivity onCreate");
        final CheckBox checkBox = findViewById(ViewIds.close_without_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved at once under APP_CLOSE_WITHOUT; the result this screen
                // returns does not read it.
                AppPreferences.putBoolean(PrefKey.APP_CLOSE_WITHOUT, isChecked);
            }
        });
        // Without app settings, no default result is set and the checkbox keeps its layout
        // visibility.
        if (AppConfig.getAppSettings() != null) {
            checked = AppConfig.getAppSettings().isBackgroundModeEnabled();
            if (checked) {
                // Default result for an exit through none of the handlers; the checkbox is hidden
                // because background mode is already on.
                setResult(RESULT_OK, new Intent().putExtra(nextActionKey, actionBackground));
                checkBox.setVisibility(View.INVISIBLE);
            } else {
                setResult(RESULT_CANCELED);
                checkBox.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.logDebug("CloseActivity onDestroy");
    }

    public void onNothing(View view) {
        AppLogger.logDebug("CloseActivity onNothing");
        setResult(RESULT_OK, new Intent().putExtra(nextActionKey, actionNothing));
        finishedByUser = true;
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.logDebug("CloseActivity onSavedInstanceState");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.logDebug("CloseActivity onStop");
        // Reached when the screen is hidden without a user choice. It then reports actionStop and
        // closes itself. A rotation stops it too, but the screen is then recreated and stays.
        if (!finishedByUser && !isChangingConfigurations()) {
            setResult(RESULT_OK, new Intent().putExtra(nextActionKey, actionStop));
            finish();
        }
        // Reset on every stop, so the next stop is judged by whether a choice was made after it.
        finishedByUser = false;
    }
}
