package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.renew;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.agreements.InsuranceAgreementsFragment;
import app.messages2.Session2;
import app.resources2.R;
import com.google.protobuf.nano.MessageNano;
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.buy.renew.OcBuyRenewActivity;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.fragments.suggestions.OcSimpleOfferActivity;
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
import static testing.Tap.tap;

/** A paid policy is renewed: asking for an offer goes through the owner pages and the mileage page to the renewal with the policy's data and the mileage entered, the stand-in computes a new premium for the same car, and the renewal is bought through its own pages up to the payment page. */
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
        tap(tab.findViewById(R.id.btnAsk));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOc));
        Intent retriever = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(OcPeselRegonRetrieverActivity.class.getName(), retriever.getComponent().getClassName());
        // the owner and insurer step as a user goes through it: owner and financing, the owner's
        // PESEL, then the mileage page, whose renewal agreements must be accepted
        OcPeselRegonRetrieverActivity owner = Robolectric.buildActivity(OcPeselRegonRetrieverActivity.class, retriever).setup().get();
        tap(((RadioGroup) owner.findViewById(R.id.rgClientType)).getChildAt(0));
        tap(((RadioGroup) owner.findViewById(R.id.rgFinancingType)).getChildAt(0));
        next(owner, R.id.confirmCard);
        type(owner, R.id.etVehicleOwnerPesel, "44051401359");
        next(owner, R.id.confirmCard);
        type(owner, R.id.etVehicleFirstKilometerAge, "31000");
        tap(owner.findViewById(R.id.confirmCard));
        assertFalse(owner.isFinishing());
        for (int id : new int[]{R.id.c_agreement1_checkbox, R.id.c_agreement2_checkbox, R.id.c_agreement3_checkbox, R.id.cbSharePersonalData3})
            tap(owner.findViewById(id));
        tap(owner.findViewById(R.id.confirmCard));
        await(owner::isFinishing);
        Shadows.shadowOf(tab).receiveResult(retriever, Shadows.shadowOf(owner).getResultCode(), Shadows.shadowOf(owner).getResultIntent());
        // the pre-calculation data (PRECALCULATION_DATA) open the renewal
        await(() -> Shadows.shadowOf(tab).peekNextStartedActivity() != null);
        Intent renew = Shadows.shadowOf(tab).getNextStartedActivity();
        assertNotNull(renew);
        assertEquals(OcRenewCheckOfferActivity.class.getName(), renew.getComponent().getClassName());

        OcRenewCheckOfferActivity activity = Robolectric.buildActivity(OcRenewCheckOfferActivity.class, renew).setup().get();
        idle();
        // the renewal's first page holds the mileage entered on the mileage page
        assertEquals("31000", ((TextView) activity.findViewById(R.id.etVehicleFirstKilometerAge)).getText().toString());
        for (int step = 0; step < 3 && !activity.isFinishing(); step++) {
            tap(activity.findViewById(R.id.actionButton));
            for (int i = 0; i < 10 && !activity.isFinishing(); i++) idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(1, account.insured.offers.size());
        assertTrue(account.insured.offers.get(0).renewal);
        long renewal = account.insured.offers.get(0).id;
        // computed for the same car (1400 cm3) with the mileage entered
        Session2 renewed = MessageNano.mergeFrom(new Session2(), account.insured.offers.get(0).calculation);
        assertEquals(1400, renewed.beta.getLevel());
        assertEquals(31000, renewed.beta.getSequence());
        assertNotEquals(bought, account.insured.offers.get(0).premium);

        // the renewal offer on the tab, bought as a user buys it: its summary, the renewal's buy pages, the payment page
        AppCompatActivity offers = SignedIn.insuranceTab();
        await(() -> offers.findViewById(R.id.offersContainer) != null && ((ViewGroup) offers.findViewById(R.id.offersContainer)).getChildCount() > 0);
        tap(((ViewGroup) offers.findViewById(R.id.offersContainer)).getChildAt(0));
        OcSimpleOfferActivity summary = Robolectric.buildActivity(OcSimpleOfferActivity.class, Shadows.shadowOf(offers).getNextStartedActivity()).setup().get();
        tap(summary.findViewById(R.id.confirmCard));
        await(() -> Shadows.shadowOf(summary).peekNextStartedActivity() != null);
        Intent buying = Shadows.shadowOf(summary).getNextStartedActivity();
        assertEquals(OcBuyRenewActivity.class.getName(), buying.getComponent().getClassName());
        OcBuyRenewActivity buy = Robolectric.buildActivity(OcBuyRenewActivity.class, buying).setup().get();
        idle();
        // the renewal's pages up to its summary with the agreements (an InsuranceAgreementsFragment)
        for (int step = 0; step < 12 && !(buy.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof InsuranceAgreementsFragment); step++)
            next(buy, R.id.actionButton);
        tap(buy.findViewById(R.id.checkAllCheckbox));
        tap(buy.findViewById(R.id.actionButton));
        await(() -> Shadows.shadowOf(buy).peekNextStartedActivity() != null);
        server.stop();
        assertEquals(WebViewActivity.class.getName(), Shadows.shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        assertEquals(renewal, account.insured.purchase.id);
    }
}
