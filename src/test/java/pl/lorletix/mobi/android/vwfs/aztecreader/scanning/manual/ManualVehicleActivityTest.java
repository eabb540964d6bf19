package pl.lorletix.mobi.android.vwfs.aztecreader.scanning.manual;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.resources2.R;
import pl.lorletix.mobi.android.vwfs.activities.account.Screens;
import pl.lorletix.mobi.android.vwfs.aztecreader.scanning.confirmation.VehicleConfirmationActivity;
import pl.lorletix.mobi.android.vwfs.views.SpinnerLightView;
import resources.ViewIds;
import server.MainServer;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.await;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.type;
import static testing.Tap.tap;

/** Job 10: after registration a car is added by hand: make from the server's list, data looked up, confirmed and added. */
@RunWith(RobolectricTestRunner.class)
public class ManualVehicleActivityTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void makeAndDataAddTheCarOnTheServer() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Screens.registerByEmail("piotr@example.com");

        ManualVehicleActivity manual = Robolectric.buildActivity(ManualVehicleActivity.class).setup().get();
        SpinnerLightView makes = manual.findViewById(ViewIds.svVehicleBrand);
        await(() -> {
            makes.selectById(3L);
            return makes.getSelectedItem() != null;
        });
        assertEquals("Skoda", makes.getSelectedItem().getSecond());
        type(manual, ViewIds.etVehicleProductionYear, "2015");
        type(manual, ViewIds.inputVin, "TMBZZZ1ZZFB000001");
        type(manual, ViewIds.inputRegistrationNumber, "KR1234A");
        type(manual, ViewIds.inputFirstRegistrationDate, "01-06-2015");
        tap(manual.findViewById(ViewIds.submitCard));
        ShadowActivity shadow = Shadows.shadowOf(manual);
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent confirm = shadow.getNextStartedActivity();
        assertEquals(VehicleConfirmationActivity.class.getName(), confirm.getComponent().getClassName());

        VehicleConfirmationActivity confirmation = Robolectric.buildActivity(VehicleConfirmationActivity.class, confirm).setup().get();
        assertTrue(Screens.texts(confirmation).contains("TMBZZZ1ZZFB000001"));
        tap(confirmation.findViewById(R.id.cardConfirm));
        await(confirmation::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(confirmation).getResultCode());
        MainServer.Vehicle car = server.main.byEmail("piotr@example.com").vehicle;
        assertEquals("KR1234A", car.registrationNumber);
        assertEquals(2015, car.insuredAge);

        shadow.receiveResult(confirm, Activity.RESULT_OK, null);
        assertTrue(manual.isFinishing());
        server.stop();
    }
}
