package pl.lorletix.mobi.android.vwfs.activities.login;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.device.Registry;
import app.email.EmailSentFragment;
import app.resources2.R;
import app.resources2.ResourceIds3;
import pl.lorletix.mobi.android.vwfs.activities.account.BaseAccountActivity;
import pl.lorletix.mobi.android.vwfs.activities.account.Screens;
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity;
import server.MainServer;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.await;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.texts;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.type;
import static testing.Tap.tap;

/** Jobs 5 and 8: the hub's log-in screen, with e-mail and password (an address with no account goes to the registration), and its forgotten-password step. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneLogsIn() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        String email = "ola@example.com";
        Screens.registerByEmail(email);
        server.main.confirm(email);
        server.main.byEmail(email).vehicle = new MainServer.Vehicle();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.inputEmail, email);
        type(login, R.id.inputPassword, "Inne123!x");
        tap(login.findViewById(R.id.fragment_register_new_submit_button));
        String error = login.getString(R.string.forgot_password_generic_email_error);
        await(() -> texts(login).contains(error));
        assertTrue(texts(login).toString(), texts(login).contains(error));
        assertFalse(login.isFinishing());

        type(login, R.id.inputPassword, Screens.PASSWORD);
        tap(login.findViewById(R.id.fragment_register_new_submit_button));
        await(login::isFinishing);
        assertEquals(BaseAccountActivity.LOGGED_OK, Shadows.shadowOf(login).getResultCode());
        server.stop();
    }

    @Test
    public void anAddressWithNoAccountOpensTheEmailRegistrationWithoutASession() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.inputEmail, "nowy@example.com");
        type(login, R.id.inputPassword, Screens.PASSWORD);
        tap(login.findViewById(R.id.fragment_register_new_submit_button));
        await(login::isFinishing);
        Intent registration = Screens.nextStarted(login, RegistrationActivity.class);
        assertNotNull(registration);
        assertEquals(RegistrationActivity.RegistrationType.EMAIL, registration.getSerializableExtra(RegistrationActivity.REGISTRATION_TYPE));
        // the registration answers whoever opened the log-in screen, which never hears LOGGED_OK
        assertTrue((registration.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertNotEquals(BaseAccountActivity.LOGGED_OK, Shadows.shadowOf(login).getResultCode());
        assertFalse(Registry.getAppActivation().hasAccessToken());
        server.stop();
    }

    @Test
    public void forgottenPasswordSendsTheResetForAKnownAddress() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        String email = "ewa@example.com";
        Screens.registerByEmail(email);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.fragment_register_new_already_have_account));
        type(login, R.id.inputEmail, email);
        tap(login.findViewById(R.id.cardConfirm));
        await(() -> login.getSupportFragmentManager().findFragmentById(ResourceIds3.fragmentContainer) instanceof EmailSentFragment);
        assertTrue(login.getSupportFragmentManager().findFragmentById(ResourceIds3.fragmentContainer) instanceof EmailSentFragment);
        assertTrue(texts(login).toString(), texts(login).contains(login.getString(R.string.reset_password_sent)));
        assertNotNull(server.main.byEmail(email).resetCode);
        server.stop();
    }
}
