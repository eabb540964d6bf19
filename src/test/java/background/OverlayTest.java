package background;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import app.device.Registry;
import app.navigation.StartEvent;
import app.speedpanel.ui.SpeedPanelView;
import pl.lorletix.mobi.android.vwfs.activities.account.NewAccountActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import time.Clock;

import static org.junit.Assert.assertTrue;

/** Floating overlay: when the app's last screen goes to the background, the overlay service puts the speed panel over other apps. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private ServiceController<CommonService> service;

    @After
    public void tearDown() {
        // the background host stops as on logout, so the next test starts it afresh
        if (service != null) service.destroy();
        ShadowLooper.idleMainLooper();
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void speedPanelShownWhenAppGoesToBackground() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        Registry.getSessionProvider().setStartType(new StartEvent(0, Clock.now()));
        service = Robolectric.buildService(CommonService.class).create();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ActivityController<NewAccountActivity> screen = Robolectric.buildActivity(NewAccountActivity.class).setup();
        screen.pause().stop(); // the app's last screen leaves the foreground
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        boolean shown = false;
        for (int i = 0; i < 60 && !shown; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (View v : windows.getViews()) {
                shown |= v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 && ((ViewGroup) v).getChildAt(0) instanceof SpeedPanelView;
            }
        }
        assertTrue("speed panel over other apps", shown);
    }
}
