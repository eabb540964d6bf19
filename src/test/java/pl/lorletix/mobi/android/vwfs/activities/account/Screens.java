package pl.lorletix.mobi.android.vwfs.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import testing.FreshProcess;
import testing.Tap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.resources2.ViewIds;
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity;

/** What the account and vehicle tests share: the texts a screen shows, typing, clicking, waiting for the server. */
public final class Screens {
    public static final String PASSWORD = "Haslo123!";

    private Screens() {
    }

    /** Ends a test's app as its process would end ({@link FreshProcess}). */
    public static void endApp() {
        FreshProcess.reset();
    }

    /** The texts of the visible views of the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Lets the main looper run until done (the server answers on another thread), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** The next activity the given one started of that class (others it started, such as permission requests, are passed over). */
    public static Intent nextStarted(Activity activity, Class<? extends Activity> type) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The registration screen as the hub's e-mail card opens it. */
    public static RegistrationActivity openEmailRegistration() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)
                .putExtra(RegistrationActivity.REGISTRATION_TYPE, RegistrationActivity.RegistrationType.EMAIL)
                .putExtra(RegistrationActivity.REGISTRATION_UNREGISTERED, false);
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    /** Fills the registration form (an empty e-mail left empty) and sends it; then ticks all consents and submits. */
    public static void submitRegistration(RegistrationActivity activity, String email) {
        type(activity, ViewIds.inputName, "Jan");
        type(activity, ViewIds.inputEmail, email);
        type(activity, ViewIds.inputPhone, "+48123456789");
        type(activity, ViewIds.inputPassword, PASSWORD);
        type(activity, ViewIds.inputPasswordAgain, PASSWORD);
        Tap.tap(activity.findViewById(ViewIds.buttonRegister));
        if (activity.findViewById(app.R.id.btnSubmit) == null) return;
        Tap.tap(activity.findViewById(app.R.id.selectAllStatements));
        Tap.tap(activity.findViewById(app.R.id.btnSubmit));
    }

    /** Registers an e-mail account through the registration screen; returns it once it has closed. */
    public static RegistrationActivity registerByEmail(String email) throws InterruptedException {
        RegistrationActivity activity = openEmailRegistration();
        submitRegistration(activity, email);
        await(activity::isFinishing);
        return activity;
    }
}
