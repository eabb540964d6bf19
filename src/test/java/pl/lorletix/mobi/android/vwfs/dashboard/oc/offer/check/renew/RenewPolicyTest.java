package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.renew;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.R;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.type.OcPeselRegonRetrieverActivity;
import server.MainServer;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.FormSteps.*;

/** A paid policy is renewed: asking for an offer goes through the owner pages and the mileage page to the renewal with the policy's data, and the stand-in computes a new premium. */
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
        // the owner and insurer step as a user goes through it: owner and financing, the owner's
        // PESEL, then the mileage page, whose renewal agreements must be accepted
        OcPeselRegonRetrieverActivity owner = Robolectric.buildActivity(OcPeselRegonRetrieverActivity.class, retriever).setup().get();
        ((RadioButton) ((RadioGroup) owner.findViewById(R.id.rgClientType)).getChildAt(0)).performClick();
        ((RadioButton) ((RadioGroup) owner.findViewById(R.id.rgFinancingType)).getChildAt(0)).performClick();
        next(owner, R.id.confirmCard);
        type(owner, R.id.etVehicleOwnerPesel, "44051401359");
        ((CheckBox) owner.findViewById(R.id.cbOwner)).setChecked(true);
        next(owner, R.id.confirmCard);
        type(owner, R.id.etVehicleFirstKilometerAge, "31000");
        owner.findViewById(R.id.confirmCard).performClick();
        idle();
        assertFalse(owner.isFinishing());
        for (int id : new int[]{R.id.c_agreement1_checkbox, R.id.c_agreement2_checkbox, R.id.c_agreement3_checkbox, R.id.cbSharePersonalData3})
            ((CheckBox) owner.findViewById(id)).setChecked(true);
        owner.findViewById(R.id.confirmCard).performClick();
        await(owner::isFinishing);
        Shadows.shadowOf(tab).receiveResult(retriever, Shadows.shadowOf(owner).getResultCode(), Shadows.shadowOf(owner).getResultIntent());
        // the pre-calculation data (PRECALCULATION_DATA) open the renewal
        await(() -> Shadows.shadowOf(tab).peekNextStartedActivity() != null);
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
}
