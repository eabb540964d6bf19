package offer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.map4.ViewIds;
import app.resources2.R;
import app.address.PersonAddress;
import app.agreements.InsuranceAgreementsFragment;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.buy.OcBuyActivity;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.address.VehicleTypeAddressActivity;
import pl.lorletix.mobi.android.vwfs.views.SpinnerView;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.fragments.suggestions.OcSimpleOfferActivity;
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity;
import server.MainServer;
import server.SignedIn;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.FormSteps.*;
import static testing.Tap.tap;

/**
 * Buying a computed offer: the buy forms (the owner's address takes its town and street from the stand-in's lists),
 * the summary's agreements, the payment page left unpaid and the tab's pending purchase (checked, then the tab left with
 * no crash), then, paid, the current policy.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyFormsTest {

    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    @Test
    public void theFormsLeadToThePaymentPageAndThePolicy() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        MainServer.Account account = SignedIn.account(server, "olek@example.com");
        SignedIn.calculate(server, "olek@example.com", 1600, "44051401359");
        AppCompatActivity tab = SignedIn.insuranceTab();
        await(() -> tab.findViewById(R.id.offersContainer) != null && ((ViewGroup) tab.findViewById(R.id.offersContainer)).getChildCount() > 0);
        tap(((ViewGroup) tab.findViewById(R.id.offersContainer)).getChildAt(0));
        OcSimpleOfferActivity summary = Robolectric.buildActivity(OcSimpleOfferActivity.class, Shadows.shadowOf(tab).getNextStartedActivity()).setup().get();
        tap(summary.findViewById(R.id.confirmCard));
        await(() -> Shadows.shadowOf(summary).peekNextStartedActivity() != null);
        OcBuyActivity buy = Robolectric.buildActivity(OcBuyActivity.class, Shadows.shadowOf(summary).getNextStartedActivity()).setup().get();
        idle();
        next(buy, R.id.actionButton);
        next(buy, R.id.actionButton);
        ((SpinnerView) buy.findViewById(R.id.svVehicleType)).selectById(1);
        pick(buy, R.id.svVehicleBrand, 1);
        pick(buy, R.id.svVehicleGroupModel, 101);
        pick(buy, R.id.svVehicleModel, 1012);
        pick(buy, R.id.svVehicleVersion, 10121);
        next(buy, R.id.actionButton);
        type(buy, R.id.etVehicleKeyCount, "2");
        next(buy, R.id.actionButton);
        next(buy, R.id.actionButton); // the owner page: its form follows a financing choice, not made on this path
        next(buy, R.id.actionButton); // no co-owner
        // the person named on the policy (the calculation's owner) completed through the address form, opened by a tap
        // on the person: the post code's town and a street from the stand-in's lists
        tap(((RecyclerView) buy.findViewById(R.id.recyclerView)).getChildAt(0));
        Intent asked = Shadows.shadowOf(buy).getNextStartedActivity();
        VehicleTypeAddressActivity address = Robolectric.buildActivity(VehicleTypeAddressActivity.class, asked).setup().get();
        idle();
        type(address, R.id.etVehicleOwnerName, "Jan");
        type(address, R.id.etVehicleOwnerLastName, "Kowalski");
        type(address, R.id.etVehicleOwnerPesel, "44051401359");
        type(address, R.id.etVehicleOwnerPostCode, "00-950");
        pick(address, R.id.svVehicleOwnerCity, 1);
        AutoCompleteTextView street = address.findViewById(R.id.actvVehicleOwnerStreet);
        street.setText("Puław");
        await(() -> street.getAdapter() != null && street.getAdapter().getCount() > 0);
        street.getOnItemClickListener().onItemClick(null, null, 0, 0);
        type(address, R.id.etVehicleOwnerHouseNr, "1");
        tap(address.findViewById(R.id.confirmButton));
        assertTrue(texts(address.findViewById(android.R.id.content)), address.isFinishing());
        Shadows.shadowOf(buy).receiveResult(asked, Shadows.shadowOf(address).getResultCode(), Shadows.shadowOf(address).getResultIntent());
        idle();
        // the address the form hands back (and the owner page keeps) holds the street picked from the list
        PersonAddress.ExtendedPerson owner = (PersonAddress.ExtendedPerson) Shadows.shadowOf(address).getResultIntent().getSerializableExtra("VehicleTypeAddressActivity.ADDRESS");
        next(buy, R.id.actionButton);
        // the contact page, then the summary with the stand-in's agreements
        type(buy, R.id.etVehiclePhoneNumber, "+48 600 100 200");
        next(buy, R.id.actionButton);
        assertTrue(page(buy).startsWith(InsuranceAgreementsFragment.class.getName()));
        assertEquals("Warszawa", owner.getCity().getSecond());
        assertEquals("Puławska", owner.getStreet().getSecond());
        tap(buy.findViewById(R.id.checkAllCheckbox));
        tap(buy.findViewById(R.id.actionButton));
        // the purchase opens the payment page the stand-in named; it is left unpaid
        await(() -> Shadows.shadowOf(buy).peekNextStartedActivity() != null);
        Intent payment = Shadows.shadowOf(buy).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, payment).setup().get();
        idle();
        assertEquals(account.insured.paymentLink, Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        Shadows.shadowOf(buy).receiveResult(payment, Activity.RESULT_CANCELED, null);
        assertTrue(buy.isFinishing());
        AppCompatActivity pending = SignedIn.insuranceTab();
        await(() -> shown(pending.findViewById(R.id.paymentGatewayButton)));
        // the payment checked while still unpaid, then the tab left for the Trips tab: the tab polls no
        // more, so no answer reaches its gone fragment (which threw and restarted the app)
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        tap(pending.findViewById(R.id.retryCard));
        await(() -> shown(pending.findViewById(R.id.paymentGatewayButton)));
        tap(pending.findViewById(ViewIds.menuContent));
        for (int i = 0; i < 30; i++) idle();
        assertEquals(Collections.emptyList(), crashes);
        // back on the tab, paid at the gateway (by the test): the tab's retry shows the bought policy as current
        tap(pending.findViewById(ViewIds.menuPayment));
        await(() -> shown(pending.findViewById(R.id.retryCard)));
        SignedIn.pay(account);
        tap(pending.findViewById(R.id.retryCard));
        await(() -> account.insured.policy != null && texts(pending.findViewById(android.R.id.content)).contains(account.insured.policy.number));
        server.stop();
    }
}
