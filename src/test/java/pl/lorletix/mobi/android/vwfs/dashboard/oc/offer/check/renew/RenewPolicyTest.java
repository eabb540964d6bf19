package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.renew;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.resources2.R;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.type.OcPeselRegonRetrieverActivity;
import server.MainServer;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A paid policy is renewed: asking for an offer opens the renewal with the policy's data, and the stand-in computes a new premium. */
@RunWith(RobolectricTestRunner.class)
public class RenewPolicyTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void renewalGetsANewlyComputedPremium() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        MainServer.Account account = SignedIn.account(server, "iga@example.com");
        SignedIn.calculate(server, "iga@example.com", 1400, "80010112345");
        int bought = account.insured.offers.get(0).premium;
        SignedIn.buyAndPay(server, account);

        AppCompatActivity tab = SignedIn.insuranceTab();
        for (int i = 0; i < 30 && !shown(tab.findViewById(R.id.btnAsk)); i++) idle();
        tab.findViewById(R.id.btnAsk).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOc).performClick();
        idle();
        Intent retriever = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(OcPeselRegonRetrieverActivity.class.getName(), retriever.getComponent().getClassName());
        // the owner and insurer step (its own forms) answers with nothing changed
        Shadows.shadowOf(tab).receiveResult(retriever, Activity.RESULT_OK, new Intent());
        for (int i = 0; i < 30 && Shadows.shadowOf(tab).peekNextStartedActivity() == null; i++) idle();
        Intent renew = Shadows.shadowOf(tab).getNextStartedActivity();
        assertNotNull(renew);
        assertEquals(OcRenewCheckOfferActivity.class.getName(), renew.getComponent().getClassName());

        OcRenewCheckOfferActivity activity = Robolectric.buildActivity(OcRenewCheckOfferActivity.class, renew).setup().get();
        for (int step = 0; step < 3 && !activity.isFinishing(); step++) {
            activity.findViewById(R.id.actionButton).performClick();
            for (int i = 0; i < 10 && !activity.isFinishing(); i++) idle();
        }
        server.stop();
        assertTrue(activity.isFinishing());
        assertEquals(1, account.insured.offers.size());
        assertTrue(account.insured.offers.get(0).renewal);
        assertNotEquals(bought, account.insured.offers.get(0).premium);
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
