package app.update;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.AppVersionInfo;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import server.SignedIn;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12, update dialog: the app's VersionUpdater asks APPLICATION_UPDATE_DATA as its background host starts; a newer
 * version than the app's brings the dashboard's update dialog, and none does not. As on a real start, the answer comes
 * before the dashboard that the launcher opens exists.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    @Test
    public void aNewerVersionBringsTheUpdateDialog() throws Exception {
        String words = updateDialogWithNewest(2);
        assertNotNull(words);
        assertTrue(words, words.contains("(2)"));
    }

    @Test
    public void noNewerVersionBringsNone() throws Exception {
        assertNull(updateDialogWithNewest(0));
    }

    /**
     * Signed in, started as the app starts: the launcher, the background host it starts, whose version question is
     * answered, then the dashboard the launcher opened: the words of the update dialog shown over it, or null.
     */
    private static String updateDialogWithNewest(int newest) throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        server.main.newestAppVersion = newest;
        ServiceController<CommonService> host = null;
        try {
            SignedIn.account(server, "wersja@example.com");
            // the app ran before at this version (the first start after an install or upgrade offers no update)
            AppPreferences.putInt(PrefKey.APP_VERSION, AppVersionInfo.versionCode);
            Application app = RuntimeEnvironment.getApplication();
            ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
            Intent started = null;
            for (int i = 0; i < 50 && started == null; i++) {
                idle();
                for (Intent next; started == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                    if (CommonService.class.getName().equals(next.getComponent().getClassName())) started = next;
                }
            }
            assertNotNull(started);
            host = Robolectric.buildService(CommonService.class, started).create().startCommand(0, 1);
            // the answer is in (VersionUpdater keeps the version it offers) before the dashboard is made
            for (int i = 0; i < 50 && !String.valueOf(newest).equals(AppPreferences.getString(PrefKey.APP_UPDATE_AVAILABLE_VERSION_NAME)); i++) idle();
            Intent home = shadowOf(launcher.get()).getNextStartedActivity();
            assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
            Robolectric.buildActivity(DashboardActivity.class, home).setup();
            for (int i = 0; i < 20 && updateWords() == null; i++) idle();
            return updateWords();
        } finally {
            if (host != null) host.destroy();
            server.stop();
        }
    }

    private static String updateWords() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message != null && message.getText().toString().contains("nowa wersja") ? message.getText().toString() : null;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
