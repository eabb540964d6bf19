package pl.lorletix.mobi.android.vwfs.activities.registration.main;

import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

import app.login.LoginFragment;
import app.resources2.ResourceIds3;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import pl.lorletix.mobi.android.vwfs.activities.account.BaseAccountActivity;
import pl.lorletix.mobi.android.vwfs.activities.account.Screens;
import testing.Tap;
import server.MainServer;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 4: registering by e-mail with the consents creates the account on the server; the form refuses a bad e-mail. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    private static CharSequence emailError(RegistrationActivity activity) {
        View input = activity.findViewById(ViewIds.inputEmail);
        return input == null ? null : ((TextInputLayout) input.getParent().getParent()).getError();
    }

    @Test
    public void emailRegistrationCreatesTheAccountAndATakenAddressIsRefused() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        RegistrationActivity activity = Screens.registerByEmail("ala@example.com");
        MainServer.Account account = server.main.byEmail("ala@example.com");
        assertNotNull(account);
        assertEquals(Screens.PASSWORD, account.password);
        assertFalse(account.confirmed);
        assertEquals(BaseAccountActivity.REGISTRATION_OK, Shadows.shadowOf(activity).getResultCode());

        RegistrationActivity again = Screens.openEmailRegistration();
        Screens.submitRegistration(again, "ala@example.com");
        Screens.await(() -> emailError(again) != null);
        assertEquals(again.getString(StringIds.email_already_exists), String.valueOf(emailError(again)));
        assertFalse(again.isFinishing());
        server.stop();
    }

    @Test
    public void emptyEmailIsRefusedByTheForm() {
        RegistrationActivity activity = Screens.openEmailRegistration();
        Screens.submitRegistration(activity, "");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ResourceIds3.fragmentContainer) instanceof LoginFragment);
        assertNotNull(emailError(activity));
    }

    @Test
    public void aRecreatedScreenStaysOnTheConsentsStep() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)
                .putExtra(RegistrationActivity.REGISTRATION_TYPE, RegistrationActivity.RegistrationType.EMAIL)
                .putExtra(RegistrationActivity.REGISTRATION_UNREGISTERED, false);
        ActivityController<RegistrationActivity> screen = Robolectric.buildActivity(RegistrationActivity.class, intent).setup();
        Screens.type(screen.get(), ViewIds.inputName, "Jan");
        Screens.type(screen.get(), ViewIds.inputEmail, "ola@example.com");
        Screens.type(screen.get(), ViewIds.inputPhone, "+48123456789");
        Screens.type(screen.get(), ViewIds.inputPassword, Screens.PASSWORD);
        Screens.type(screen.get(), ViewIds.inputPasswordAgain, Screens.PASSWORD);
        Tap.tap(screen.get().findViewById(ViewIds.buttonRegister));
        assertNotNull(screen.get().findViewById(app.R.id.btnSubmit));
        // a rotation recreates the screen; the consents step stays
        screen.recreate();
        assertNotNull(screen.get().findViewById(app.R.id.btnSubmit));
        server.stop();
    }
}
