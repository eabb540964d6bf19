package altevel;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;
import app.resources2.R;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.policy.ChangePolicyEndDateActivity;
import server.MainServer;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Tap.tap;

/** The Insurance tab shows the policy bought and paid for; its assistance row dials; its end date is changed through ChangePolicyEndDateActivity. */
@RunWith(RobolectricTestRunner.class)
public class CurrentPolicyTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void paidPolicyIsShownAndItsEndDateChanged() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        MainServer.Account account = SignedIn.account(server, "ewa@example.com");
        SignedIn.calculate(server, "ewa@example.com", 1400, "80010112345");
        SignedIn.buyAndPay(server, account);

        AppCompatActivity dashboard = SignedIn.insuranceTab();
        View number = null;
        for (int i = 0; i < 80 && !(number != null && account.insured.policy != null && texts(number).contains(account.insured.policy.number)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            number = dashboard.findViewById(R.id.cib_policy_number);
        }
        assertTrue(texts(number).contains(account.insured.policy.number));

        // the assistance phone row dials the policy's number
        tap((View) dashboard.findViewById(R.id.cib_phone).getParent());
        Intent dial = Shadows.shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ((TextView) dashboard.findViewById(R.id.cib_phone).findViewById(R.id.tvNameValue)).getText(), dial.getData().toString());

        tap(dashboard.findViewById(R.id.cib_end_date));
        Intent change = Shadows.shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ChangePolicyEndDateActivity.class.getName(), change.getComponent().getClassName());
        ChangePolicyEndDateActivity activity = Robolectric.buildActivity(ChangePolicyEndDateActivity.class, change).setup().get();
        tap(activity.findViewById(R.id.inputInsuranceDate));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate end = LocalDate.now().plusMonths(3);
        // the day the user picks, handed to the dialog's own listener as its confirm button does
        Shadows.shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(), end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        dialog.dismiss();
        tap(activity.findViewById(R.id.buttonConfirm));
        for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        server.stop();
        assertTrue(activity.isFinishing());
        assertEquals(end.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), account.insured.policy.end);
    }

    private static String texts(View view) {
        assertNotNull(view);
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return b.toString();
    }
}
