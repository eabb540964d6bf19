/*
 * Base for the app's screens. The theme and vector support are set up once when the class loads,
 * each instance registers a day/night listener in onCreate and releases it in onDestroy, and
 * orientation from preferences is applied in onCreate and onResume when enabled. A hostLayout
 * flag, set by changeNightMode and cleared in onStart and onStop, makes the listener skip its
 * recreate while the flag is set. Messages go through two helpers: one bound to the activity, and
 * one bound to the content view and rebuilt on each setContentView.
 */
package pl.lorletix.mobi.android.vwfs.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import app.device.Registry;
import app.dialog.MessageDialog;
import app.dialog.WaitDialog;
import eventbus.EventBus2;
import app.init.task.InitTask;
import app.logger.AppLogger;
import app.logging.TaggedLogger;
import app.resources2.ResourceIds4;
import app.snackbar.SnackbarDuration;
import app.snackbar.SnackbarHelper;
import app.snackbar.SnackbarHelper2;
import app.snackbar.SnackbarType;
import app.ui.helpers.ThemeManager;
import daynight.DayNightWrapper;
import daynight.NightModeChangeEvent;

import pl.lorletix.mobi.android.vwfs.services.common.CommonService;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Evaluates to 7155.
     */
    public static final int RESULT_CLOSE_APP = 1000 + 6155;

    protected TaggedLogger logger = new InitTask("AbstractActivity");

    private DayNightWrapper dayNightWrapperEvent;

    static {
        // Runs once, when the class is first loaded and before any instance exists, so the saved
        // theme is in place before the first onCreate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ThemeManager.INSTANCE.applySavedTheme();
    }

    protected void showDefaultError() {
        crouton.showSnackbar(this, ResourceIds4.default_error, SnackbarHelper.Style.ERROR);
    }

    protected SnackbarHelper crouton = new SnackbarHelper();

    /**
     * True by default, which leaves orientation alone; a subclass that sets it to false gets the
     * orientation from preferences in onCreate and onResume.
     */
    protected boolean lockOrientation = true;

    private boolean hostLayout = false;

    public void setIsHostLayout(boolean hostLayout) {
        this.hostLayout = hostLayout;
    }
    
    static boolean isHostLayout(BaseActivity ac) {
        return ac.hostLayout;
    }
    
    public void changeNightMode() {
        // Set before recreating so that the day/night callback, which checks this flag, does not
        // start a recreate of its own while the flag stays set.
        hostLayout = true;
        ThemeManager.INSTANCE.applyTheme(this);
        EventBus2.post(new NightModeChangeEvent(), false);
        recreate();
    }

    public void closeApplication() {
        logger.log2("AbstractActivity - closeApplication");
        CommonService.stopCommonService(getApplicationContext());
        finish();
    }

    @Override
    public void onBackPressed() {
        try {
            // At the task root the back press is ignored: super is not called and the activity
            // stays open. Anywhere else the activity finishes, and an IllegalStateException is
            // logged, not rethrown.
            if (isTaskRoot() == false) {
                finish();
            }
        } catch (IllegalStateException e) {
            AppLogger.logException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the change comes before any fragment restoration the
        // base class does.
        Registry.getSessionProvider().setEnabled(false);
        super.onCreate(savedInstanceState);

        logger.log2("AbstractActivity - onCreate");

        dayNightWrapperEvent = new DayNightWrapper(new DayNightWrapper.Callback2() {
            @Override
            public void onDayNightChanged() {
                if (!isHostLayout(BaseActivity.this)) {
                    BaseActivity.this.recreate();
                }
            }
        });
        // Paired with uninitialize in onDestroy; the callback recreates the activity unless
        // hostLayout is set.
        dayNightWrapperEvent.initialize();

        if (lockOrientation == false) {
            WindowHelper.applyOrientation(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dayNightWrapperEvent.uninitialize();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (lockOrientation == false) {
            WindowHelper.applyOrientation(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cleared on every start and stop, so the flag only holds between changeNightMode and the
        // next lifecycle change.
        hostLayout = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        hostLayout = false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload rebuilds this helper. The showMessage overloads that take a
        // SnackbarType use it, so one of these must run first; the field is null until then.
        showMessageTrait = new SnackbarHelper2(findViewById(android.R.id.content));
    }

    @Override
    public void setContentView(View v) {
        super.setContentView(v);
        showMessageTrait = new SnackbarHelper2(findViewById(android.R.id.content));
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        showMessageTrait = new SnackbarHelper2(findViewById(android.R.id.content));
    }

    public void showProgress(boolean turnOn) {
        // At most one WaitDialog is kept, found by its fixed tag. Turning on reuses an existing
        // dialog, showing it only when it is neither added nor visible, and creates one when none
        // exists. Turning off dismisses it while allowing state loss, so this does not throw after
        // state is saved; with no dialog it does nothing.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("progress_dialog_fragment");

        if (turnOn) {
            if (prev instanceof WaitDialog) {
                if (!(prev.isAdded() || prev.isVisible())) {
                    WaitDialog dialog = (WaitDialog)prev;
                    dialog.show(getSupportFragmentManager(), "progress_dialog_fragment");
                }
            } else {
                WaitDialog dialog = new WaitDialog();
                dialog.show(getSupportFragmentManager(), "progress_dialog_fragment");
            }
        } else {
            if (prev instanceof WaitDialog) {
                WaitDialog dialog = (WaitDialog)prev;
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    public void showInfoMessageDialog(int titleId, int textMessageId, int buttonTextId) {
        showInfoMessageDialog(getString(titleId), getString(textMessageId), getString(buttonTextId));
    }
    
    public void showInfoMessageDialog(String title, String textMessage) {
        showInfoMessageDialog(title, textMessage, "OK");
    }
    
    public void showInfoMessageDialog(String title, String textMessage, String butonText) {
        MessageDialog msgDialog = MessageDialog.newInstance(title, textMessage, butonText);
        msgDialog.show(getSupportFragmentManager(), "info_meassage_dialog");
    }
    
    private SnackbarHelper2 showMessageTrait;

    public void showError(String text) {
        crouton.showText(this, text, SnackbarHelper.Style.ERROR);
    }

    public void showError(int resId) {
        crouton.showSnackbar(this, resId, SnackbarHelper.Style.ERROR);
    }

    public void showError(int resId, SnackbarHelper.Duration duration) {
        crouton.showSnackbarWithDuration(this, resId, SnackbarHelper.Style.ERROR, duration);
    }

    public void showSuccess(int resId) {
        crouton.showSnackbar(this, resId, SnackbarHelper.Style.NORMAL);
    }

    public void showMessage(int stringResId) {
        crouton.showSnackbar(this, stringResId, SnackbarHelper.Style.NORMAL);
    }

    public void showMessage(int stringResId, SnackbarType type, SnackbarDuration snackbarDuration) {
        showMessageTrait.showMessageRes(stringResId, type, snackbarDuration);
    }

    public void showMessage(String text, SnackbarType type, SnackbarDuration snackbarDuration) {
        showMessageTrait.showMessageString(text, type, snackbarDuration);
    }

    public void showMessage(CharSequence text, SnackbarType type, SnackbarDuration snackbarDuration) {
        showMessageTrait.showMessageText(text, type, snackbarDuration);
    }
}
