package app.dialog;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.R;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Tap.tap;

/** A low rating on the dashboard's rating dialog goes, with its comment, into the feedback e-mail. */
@RunWith(RobolectricTestRunner.class)
public class RatingFeedbackTest {

    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    @Test
    public void aLowRatingWithACommentIsMailedToTheFeedbackAddress() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Application app = RuntimeEnvironment.getApplication();
        // the phone has a mail app
        ComponentName mailApp = new ComponentName("mail.example", "mail.example.Compose");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        send.addDataType("message/rfc822");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, send);
        // the count the service host leaves after the fifth launch (RatingDialogTest counts them)
        AppPreferences.putInt(PrefKey.APP_LAUNCH, 5);
        try {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View dialog = null;
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) if (f instanceof RatingDialogFragment) dialog = f.requireView();
            // the user touches the second of five stars
            RatingBar stars = dialog.findViewById(R.id.dial_rating_star);
            float x = stars.getPaddingLeft() + (stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight()) * 0.3f;
            long now = SystemClock.uptimeMillis();
            stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, stars.getHeight() / 2f, 0));
            stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, stars.getHeight() / 2f, 0));
            ((EditText) dialog.findViewById(R.id.dial_rating_text)).setText("Mapa się zacina");
            while (shadowOf(app).getNextStartedActivity() != null) ; // the screens the start opened
            tap(dialog.findViewById(R.id.dial_rating_submit));
            Intent mail = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
            assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals("Ocena aplikacji: 2/5\nOpinia: Mapa się zacina", mail.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            server.stop();
        }
    }
}
