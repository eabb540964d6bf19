package app.payment;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.dialog.SimpleDialogFragment;
import app.resources2.R;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Insurance tab of the dashboard: purchase status, then the offer status and the current policy. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTabTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void newAccountIsAskedToRequestAnOfferAndHasNoPolicy() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.account(server, "ola@example.com");
        AppCompatActivity activity = SignedIn.insuranceTab();
        for (int i = 0; i < 80 && !(shown(activity.findViewById(R.id.btnAsk))
                && ((TextView) activity.findViewById(R.id.tv_errorMessage)).length() > 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        server.stop();
        assertTrue(shown(activity.findViewById(R.id.btnAsk)));
        TextView policy = activity.findViewById(R.id.tv_errorMessage);
        assertTrue(shown(policy));
        assertEquals(activity.getString(R.string.policy_status_not_exists), policy.getText().toString());
    }

    @Test
    public void lostConnectionShowsOneErrorNotOnePerPoll() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.account(server, "ola@example.com");
        AppCompatActivity activity = SignedIn.insuranceTab();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        server.stop();
        // The status is polled every second; each failed poll would show its own error dialog.
        for (int i = 0; i < 50 && errorDialogs(activity.getSupportFragmentManager()) < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(1, errorDialogs(activity.getSupportFragmentManager()));
    }

    /** The error dialogs the Insurance tab's payment screen shows. */
    static int errorDialogs(FragmentManager fm) {
        int count = 0;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof PaymentFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof SimpleDialogFragment) count++;
                }
            } else {
                count += errorDialogs(f.getChildFragmentManager());
            }
        }
        return count;
    }

    static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
