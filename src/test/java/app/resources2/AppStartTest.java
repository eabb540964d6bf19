package app.resources2;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import pl.lorletix.android.vwfs.InmobiApp;
import pl.lorletix.mobi.android.vwfs.activities.account.NewAccountActivity;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app starts: the manifest's Application is created and the launcher sends a new install to the account hub. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void newInstallGoesFromLauncherToAccountHub() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof InmobiApp);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewAccountActivity.class.getName(), next.getComponent().getClassName());
    }
}
