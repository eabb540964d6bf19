package pl.lorletix.mobi.android.vwfs.activities.registration.confirmation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources2.PrimaryResourceIds;
import app.resources2.R;
import app.resources2.ResourceIds3;
import app.resources2.ViewIds;
import pl.lorletix.mobi.android.vwfs.activities.account.Screens;
import pl.lorletix.mobi.android.vwfs.activities.login.LoginActivity;
import server.MainServer;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.await;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.texts;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.type;
import static testing.Tap.tap;

/** Job 7: the confirmation screens name the new account's address and send the confirmation e-mail again; an unconfirmed log-in leads to that step, which names the address still to confirm. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationOkActivityTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void confirmationScreensResendTheEmail() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        String email = "iza@example.com";
        Screens.registerByEmail(email);
        MainServer.Account account = server.main.byEmail(email);

        RegistrationOkActivity ok = Robolectric.buildActivity(RegistrationOkActivity.class).setup().get();
        assertTrue(texts(ok).stream().anyMatch(t -> t.contains(email)));
        tap(ok.findViewById(ViewIds.resend_button));
        await(() -> account.confirmationMails == 1);
        assertEquals(1, account.confirmationMails);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.inputEmail, email);
        type(login, R.id.inputPassword, Screens.PASSWORD);
        tap(login.findViewById(R.id.fragment_register_new_submit_button));
        await(() -> login.getSupportFragmentManager().findFragmentById(ResourceIds3.fragmentContainer) instanceof confirmemail.ConfirmEmailFragment);
        // the step says that the address is not yet confirmed, and which it is
        assertTrue(texts(login).toString(), texts(login).contains(login.getString(R.string.confirm_email_not_confirmed, email)));
        tap(login.findViewById(PrimaryResourceIds.confirmText));
        await(() -> account.confirmationMails == 2);
        assertEquals(2, account.confirmationMails);
        server.stop();
    }
}
