package offer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.resources2.R;
import app.address.PersonAddress;
import app.ui.addresses.VehicleDetailsFragment;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.buy.OcBuyActivity;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.address.VehicleTypeAddressActivity;
import pl.lorletix.mobi.android.vwfs.views.SpinnerView;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.fragments.suggestions.OcSimpleOfferActivity;
import server.SignedIn;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.FormSteps.*;

/** Buying a computed offer: the buy forms up to the summary; the owner's address takes its town and street from the stand-in's lists. */
@RunWith(RobolectricTestRunner.class)
public class BuyFormsTest {

    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    @Test
    public void theOwnerAddressComesFromTheStandInsLists() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.account(server, "olek@example.com");
        SignedIn.calculate(server, "olek@example.com", 1600, "44051401359");
        AppCompatActivity tab = SignedIn.insuranceTab();
        await(() -> tab.findViewById(R.id.offersContainer) != null && ((ViewGroup) tab.findViewById(R.id.offersContainer)).getChildCount() > 0);
        ((ViewGroup) tab.findViewById(R.id.offersContainer)).getChildAt(0).performClick();
        OcSimpleOfferActivity summary = Robolectric.buildActivity(OcSimpleOfferActivity.class, Shadows.shadowOf(tab).getNextStartedActivity()).setup().get();
        summary.findViewById(R.id.confirmCard).performClick();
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
        // the owner named on the policy, added through the address form: the post code's town and a street from the stand-in's lists
        buy.findViewById(R.id.fab).performClick();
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
        address.findViewById(R.id.confirmButton).performClick();
        assertTrue(texts(address.findViewById(android.R.id.content)), address.isFinishing());
        Shadows.shadowOf(buy).receiveResult(asked, Shadows.shadowOf(address).getResultCode(), Shadows.shadowOf(address).getResultIntent());
        idle();
        // the address the form hands back (and the owner page keeps) holds the street picked from the list
        PersonAddress.ExtendedPerson owner = (PersonAddress.ExtendedPerson) Shadows.shadowOf(address).getResultIntent().getSerializableExtra("VehicleTypeAddressActivity.ADDRESS");
        next(buy, R.id.actionButton);
        next(buy, R.id.actionButton); // the owner page again
        next(buy, R.id.actionButton); // no co-owning company
        type(buy, R.id.etVehicleOwnerEmail, "olek@example.com");
        next(buy, R.id.actionButton);
        assertTrue(page(buy).startsWith(VehicleDetailsFragment.class.getName()));
        assertEquals("Warszawa", owner.getCity().getSecond());
        assertEquals("Puławska", owner.getStreet().getSecond());
        server.stop();
    }
}
