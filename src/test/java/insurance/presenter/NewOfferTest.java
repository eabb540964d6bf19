package insurance.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.resources2.R;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.OcCheckOfferActivity;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.type.OcPeselRegonRetrieverActivity;
import pl.lorletix.mobi.android.vwfs.views.SpinnerView;
import server.MainServer;
import server.SignedIn;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.FormSteps.*;
import static testing.Tap.tap;

/** A new offer from the Insurance tab: the owner and financing forms, the vehicle forms with the stand-in's lists, the computed offer; a second offer asked for beside it opens the form again; another car and owner get another premium. */
@RunWith(RobolectricTestRunner.class)
public class NewOfferTest {

    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    @Test
    public void theFormsLeadToTheComputedOffer() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        MainServer.Account account = SignedIn.account(server, "ewa@example.com");
        AppCompatActivity tab = SignedIn.insuranceTab();
        await(() -> shown(tab.findViewById(R.id.btnAsk)));
        tap(tab.findViewById(R.id.btnAsk));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOc));

        // owner and financing: a natural person owning the car, its PESEL, the yearly mileage
        Intent asked = Shadows.shadowOf(tab).getNextStartedActivity();
        OcPeselRegonRetrieverActivity owner = Robolectric.buildActivity(OcPeselRegonRetrieverActivity.class, asked).setup().get();
        tap(firstRadio(owner.findViewById(R.id.rgClientType)));
        tap(firstRadio(owner.findViewById(R.id.rgFinancingType)));
        next(owner, R.id.confirmCard);
        type(owner, R.id.etVehicleOwnerPesel, "44051401359");
        next(owner, R.id.confirmCard);
        type(owner, R.id.etVehicleFirstKilometerAge, "15000");
        next(owner, R.id.confirmCard);
        assertTrue(owner.isFinishing());
        Shadows.shadowOf(tab).receiveResult(asked, Shadows.shadowOf(owner).getResultCode(), Shadows.shadowOf(owner).getResultIntent());
        await(() -> Shadows.shadowOf(tab).peekNextStartedActivity() != null);

        // the vehicle: policy start, make, model group, model and version from the stand-in's lists
        Intent check = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(OcCheckOfferActivity.class.getName(), check.getComponent().getClassName());
        OcCheckOfferActivity form = Robolectric.buildActivity(OcCheckOfferActivity.class, check).setup().get();
        idle();
        type(form, R.id.etVehicleBeginPolicyDate, new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 86400000L)));
        next(form, R.id.actionButton);
        ((SpinnerView) form.findViewById(R.id.svVehicleType)).selectById(1);
        pick(form, R.id.svVehicleBrand, 1);
        pick(form, R.id.svVehicleGroupModel, 101);
        pick(form, R.id.svVehicleModel, 1012);
        pick(form, R.id.svVehicleVersion, 10121);
        type(form, R.id.etVehicleRegistrationNumber, "WA12345");
        type(form, R.id.etVehicleVin, "WVWZZZ1JZXW000001");
        type(form, R.id.etVehicleFirstRegistrationDate, "01-03-2020");
        next(form, R.id.actionButton);
        next(form, R.id.actionButton); // usage and security: none
        type(form, R.id.etVehicleOwnerName, "Ewa");
        type(form, R.id.etVehicleOwnerLastName, "Nowak");
        type(form, R.id.etVehicleOwnerPesel, "44051401359");
        tap(form.findViewById(R.id.no_release_date));
        type(form, R.id.etVehicleOwnerPostCode, "00-950");
        next(form, R.id.actionButton);
        next(form, R.id.actionButton); // no co-owner
        type(form, R.id.etVehicleOwnerEmail, "ewa@example.com");
        next(form, R.id.actionButton);
        for (int id : new int[]{R.id.cbSharePersonalData1, R.id.cbSharePersonalData2, R.id.cbSharePersonalData3, R.id.cbSharePersonalData4})
            tap(form.findViewById(id));
        tap(form.findViewById(R.id.actionButton));
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());

        // back on the Insurance tab: the offer computed from what the forms sent
        AppCompatActivity again = SignedIn.insuranceTab();
        await(() -> again.findViewById(R.id.offersContainer) != null && ((ViewGroup) again.findViewById(R.id.offersContainer)).getChildCount() > 0);
        assertEquals("44051401359", account.insured.offers.get(0).pesel);
        assertTrue(texts(again.findViewById(R.id.offersContainer)).contains(account.insured.offers.get(0).premium + " zł"));

        // a second offer: the ask button beside the offers asks for another product (CALCULATE_ANOTHER_PRODUCT),
        // and the refreshed tab opens the form again
        tap(again.findViewById(R.id.btnAsk));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOc));
        await(() -> again.findViewById(R.id.offersContainer) == null && shown(again.findViewById(R.id.btnAsk)));
        tap(again.findViewById(R.id.btnAsk));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOc));
        idle();
        assertEquals(OcPeselRegonRetrieverActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // another car and owner (a smaller engine, born 2002): another premium on the tab
        int first = account.insured.offers.get(0).premium;
        SignedIn.calculate(server, "ewa@example.com", 1000, "02270112345");
        AppCompatActivity other = SignedIn.insuranceTab();
        await(() -> texts(other.findViewById(R.id.offersContainer)).contains(account.insured.offers.get(0).premium + " zł"));
        server.stop();
        assertNotEquals(first, account.insured.offers.get(0).premium);
    }

    @Test
    public void aScannedDocumentWithoutAFirstRegistrationDateLeavesTheDateEmpty() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.account(server, "ola@example.com");
        // a scanned registration document with plate and VIN but no first registration date (0)
        pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData scanned =
                new pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData(
                        app.model.VehicleType.CAR, null, null, null, null, 0, "WA12345", "WVWZZZ1JZXW000001", 0, 0L,
                        null, null, false, "", "", "", "", "");
        Intent check = OcCheckOfferActivity.Companion.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), scanned, null, null, null, 15000, null);
        OcCheckOfferActivity form = Robolectric.buildActivity(OcCheckOfferActivity.class, check).setup().get();
        idle();
        type(form, R.id.etVehicleBeginPolicyDate, new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 86400000L)));
        next(form, R.id.actionButton);
        EditText date = form.findViewById(R.id.etVehicleFirstRegistrationDate);
        server.stop();
        // the plate comes from the document; the date is left for the user to type
        assertEquals("WA12345", ((EditText) form.findViewById(R.id.etVehicleRegistrationNumber)).getText().toString());
        assertEquals("", date.getText().toString());
    }

    private static RadioButton firstRadio(RadioGroup group) {
        return (RadioButton) group.getChildAt(0);
    }
}
