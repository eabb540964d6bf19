package pl.lorletix.mobi.android.vwfs.activities.account;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.activation.ActivationType;
import app.device.Registry;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.R;
import app.resources2.ResourceIds3;
import app.resources2.ViewIds;
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity;
import server.MainServer;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.await;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.type;
import static testing.Tap.tap;

/**
 * Job 3: a demo user's Insurance tab offers a full account; its e-mail registration with the consents turns the
 * demo account into a full one on the server, and the tab then shows the full account's insurance.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUpgradeTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void demoAccountUpgradesByEmailAndTheInsuranceTabShowsIt() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        AppPreferences.putBoolean(PrefKey.TUTORIAL_SHOWN, true);
        MainServer.Account account = SignedIn.demo(server, "demo@example.com", 10);
        AppCompatActivity tab = SignedIn.insuranceTab();
        await(() -> tab.findViewById(R.id.noAccessButton) != null && tab.findViewById(R.id.noAccessButton).getHeight() > 0);

        tap(tab.findViewById(R.id.noAccessButton));
        Intent upgrade = Screens.nextStarted(tab, AccountUpgradeActivity.class);
        assertNotNull(upgrade);
        AccountUpgradeActivity hub = Robolectric.buildActivity(AccountUpgradeActivity.class, upgrade).setup().get();
        await(() -> hub.findViewById(ResourceIds3.email_card).getHeight() > 0);
        tap(hub.findViewById(ResourceIds3.email_card));
        Intent registration = Screens.nextStarted(hub, RegistrationActivity.class);
        assertTrue(registration.getBooleanExtra(RegistrationActivity.REGISTRATION_UNREGISTERED, false));

        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        await(() -> form.findViewById(ViewIds.buttonRegister) != null && form.findViewById(ViewIds.buttonRegister).getHeight() > 0);
        type(form, ViewIds.inputName, "Ala");
        type(form, ViewIds.inputEmail, "ala@example.com");
        type(form, ViewIds.inputPhone, "+48123456789");
        type(form, ViewIds.inputPassword, Screens.PASSWORD);
        type(form, ViewIds.inputPasswordAgain, Screens.PASSWORD);
        tap(form.findViewById(ViewIds.buttonRegister));
        tap(form.findViewById(app.R.id.selectAllStatements));
        tap(form.findViewById(app.R.id.btnSubmit));
        await(form::isFinishing);
        assertEquals(BaseAccountActivity.REGISTRATION_OK, Shadows.shadowOf(form).getResultCode());
        // the same account, now a full one with the address and password of the form
        assertEquals(0, account.demoUntil);
        assertEquals("ala@example.com", account.email);
        assertEquals(Screens.PASSWORD, account.password);
        assertNotEquals(ActivationType.DEMO, Registry.getProfileProvider().getActivationType());

        Shadows.shadowOf(hub).receiveResult(registration, BaseAccountActivity.REGISTRATION_OK, null);
        assertTrue(hub.isFinishing());
        Shadows.shadowOf(tab).receiveResult(upgrade, Shadows.shadowOf(hub).getResultCode(), null);
        await(() -> tab.findViewById(R.id.btnAsk) != null && tab.findViewById(R.id.btnAsk).isShown());
        View ask = tab.findViewById(R.id.btnAsk);
        assertTrue("the tab shows the full account's offer request", ask != null && ask.isShown());
        server.stop();
    }
}
