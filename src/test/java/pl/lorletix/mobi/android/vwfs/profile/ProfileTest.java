package pl.lorletix.mobi.android.vwfs.profile;

import android.app.Activity;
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
import java.util.function.BooleanSupplier;

import app.launcher.ActionType;
import app.resources2.ResourceIds3;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.profile.account.AccountDeleteActivity;
import pl.lorletix.mobi.android.vwfs.profile.email.ChangeEmailActivity;
import pl.lorletix.mobi.android.vwfs.profile.password.ChangePasswordActivity;
import pl.lorletix.mobi.android.vwfs.profile.vehicle.info.UserVehicleInfoActivity;
import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static testing.Tap.tap;

/** The profile (Settings -> Profile): change the e-mail, the password, open the vehicle, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        GlobalContext.INSTANCE.stop();
    }

    private void signIn() throws Exception {
        server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TestAccounts.signUp(server, "jan@example.com", "Haslo123");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** Taps the button and opens the screen it starts (which must be that one), laid out; the logout test opens its screen the same way. */
    public static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        tap(from.findViewById(button));
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return shown(Robolectric.buildActivity(screen, next).setup().get());
    }

    /** The activity once its window is laid out, as a user sees it. */
    public static <T extends Activity> T shown(T activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** The launcher start with the RESTART action that the app sends once it has dropped the account. */
    public static Intent restart() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ActionType.RESTART.getAction(), next.getAction());
        return next;
    }

    @Test
    public void changeEmailPasswordThenDeleteTheAccount() throws Exception {
        signIn();
        UserProfileActivity profile = shown(Robolectric.buildActivity(UserProfileActivity.class).setup().get());
        ChangeEmailActivity email = open(profile, resources.R.id.rlChangeEmailButton, ChangeEmailActivity.class);
        email.getEmailInput().setText("nowy@example.com");
        email.getConfirmEmailInput().setText("nowy@example.com");
        email.getPasswordInput().setText("Haslo123");
        tap(email.findViewById(ResourceIds3.buttonConfirm));
        await(() -> server.main.byEmail("nowy@example.com") != null);
        assertNotNull(server.main.byEmail("nowy@example.com"));
        assertNull(server.main.byEmail("jan@example.com"));

        ChangePasswordActivity password = open(profile, resources.R.id.rlMyProfileChangePassword, ChangePasswordActivity.class);
        password.getOldPassword().setText("Haslo123");
        // the form's rule: at least 8 characters with a digit, an upper and a lower case letter and a symbol
        password.getNewPassword().setText("NoweHaslo9");
        password.getRepeatPassword().setText("NoweHaslo9");
        tap(password.findViewById(ResourceIds3.buttonConfirm));
        await(() -> false);
        assertEquals("Haslo123", server.main.byEmail("nowy@example.com").password);

        password.getNewPassword().setText("NoweHaslo9!");
        password.getRepeatPassword().setText("NoweHaslo9!");
        tap(password.findViewById(ResourceIds3.buttonConfirm));
        await(() -> server.main.byEmail("nowy@example.com").password.equals("NoweHaslo9!"));
        assertEquals("NoweHaslo9!", server.main.byEmail("nowy@example.com").password);

        open(profile, resources.R.id.rlUserVehicle, UserVehicleInfoActivity.class);

        // the e-mail screen's "delete account": removed on the server, and the app restarts
        AccountDeleteActivity delete = open(open(profile, resources.R.id.rlChangeEmailButton, ChangeEmailActivity.class),
                ResourceIds3.textDeleteAccount, AccountDeleteActivity.class);
        tap(delete.findViewById(ResourceIds3.buttonDeleteAccount));
        await(() -> server.main.byEmail("nowy@example.com") == null);
        assertNull(server.main.byEmail("nowy@example.com"));
        restart();
    }
}
