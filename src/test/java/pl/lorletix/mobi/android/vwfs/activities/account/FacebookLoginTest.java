package pl.lorletix.mobi.android.vwfs.activities.account;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.ResourceIds3;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: the hub's Facebook card signs in through the Facebook stand-in and sends the app's Facebook login to the server. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void facebookSignInReachesTheServersFacebookLogin() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        AppPreferences.putBoolean(PrefKey.TUTORIAL_SHOWN, true);
        NewAccountActivity hub = Robolectric.buildActivity(NewAccountActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(hub);
        Screens.click(hub, ResourceIds3.facebook_card);
        Intent signIn = shadow.getNextStartedActivity();
        assertEquals(LoginManager.ACTION_LOGIN, signIn.getAction());

        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("user_id", "4711"));
        Screens.await(hub::isFinishing);
        // the server knows no such Facebook user: the app takes that answer as a Facebook registration
        assertTrue(hub.isFinishing());
        assertEquals(BaseAccountActivity.LOGGED_OK, shadow.getResultCode());
        server.stop();
    }
}
