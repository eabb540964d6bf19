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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.device.Registry;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.R;
import app.resources2.ResourceIds3;
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity;
import server.MainServer;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Tap.tap;

/**
 * Job 6: the hub's Facebook card signs in through the Facebook stand-in and sends the app's Facebook
 * login; a user the server does not know goes through the Facebook registration, a known one is
 * signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void newFacebookUserRegistersAndAKnownOneIsSignedIn() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        AppPreferences.putBoolean(PrefKey.TUTORIAL_SHOWN, true);

        // the server knows no such Facebook user (ACCOUNT_NOT_EXISTS): the Facebook registration opens
        ActivityController<NewAccountActivity> first = signInWithFacebook();
        NewAccountActivity hub = first.get();
        Intent[] opened = new Intent[1];
        Screens.await(() -> (opened[0] = Screens.nextStarted(hub, RegistrationActivity.class)) != null);
        assertNotNull(opened[0]);
        assertEquals(RegistrationActivity.RegistrationType.FB, opened[0].getSerializableExtra(RegistrationActivity.REGISTRATION_TYPE));

        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, opened[0]).setup().get();
        Screens.await(() -> !Screens.texts(form).isEmpty());
        Screens.type(form, R.id.inputPhone, "+48123456789");
        tap(form.findViewById(R.id.submitCard));
        tap(form.findViewById(R.id.selectAllStatements));
        tap(form.findViewById(R.id.btnSubmit));
        Screens.await(form::isFinishing);
        assertEquals(BaseAccountActivity.REGISTRATION_OK, Shadows.shadowOf(form).getResultCode());
        assertNotNull(server.main.byFacebook("4711"));
        assertTrue(Registry.getAppActivation().hasAccessToken());
        Shadows.shadowOf(hub).receiveResult(opened[0], BaseAccountActivity.REGISTRATION_OK, null);
        assertEquals(BaseAccountActivity.REGISTRATION_OK, Shadows.shadowOf(hub).getResultCode());
        first.pause().stop().destroy();

        // the same user, now with a car, is known (LOGIN_OK): the hub closes signed in
        server.main.byFacebook("4711").vehicle = new MainServer.Vehicle();
        NewAccountActivity again = signInWithFacebook().get();
        Screens.await(again::isFinishing);
        assertTrue(again.isFinishing());
        assertEquals(BaseAccountActivity.LOGGED_OK, Shadows.shadowOf(again).getResultCode());
        server.stop();
    }

    /** A hub whose Facebook card was tapped and whose Facebook sign-in answered as user 4711. */
    private static ActivityController<NewAccountActivity> signInWithFacebook() {
        ActivityController<NewAccountActivity> controller = Robolectric.buildActivity(NewAccountActivity.class).setup();
        ShadowActivity shadow = Shadows.shadowOf(controller.get());
        tap(controller.get().findViewById(ResourceIds3.facebook_card));
        Intent signIn = shadow.getNextStartedActivity();
        assertEquals(LoginManager.ACTION_LOGIN, signIn.getAction());
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("user_id", "4711")
                .putExtra("first_name", "Ola").putExtra("email", "ola.fb@example.com"));
        return controller;
    }
}
