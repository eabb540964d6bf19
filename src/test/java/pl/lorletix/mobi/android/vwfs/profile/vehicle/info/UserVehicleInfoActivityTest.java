package pl.lorletix.mobi.android.vwfs.profile.vehicle.info;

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

import app.device.Registry;
import app.resources2.R;
import app.resources2.ResourceIds3;
import pl.lorletix.mobi.android.vwfs.activities.account.Screens;
import pl.lorletix.mobi.android.vwfs.activities.promotion.PromoCodeActivity;
import pl.lorletix.mobi.android.vwfs.profile.vehicle.delete.VehicleDeleteActivity;
import server.MainServer;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.await;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.texts;
import static testing.Tap.tap;

/** Job 11: the vehicle screen shows the account's car from the server, the promo code comes from it, and deleting removes it there. */
@RunWith(RobolectricTestRunner.class)
public class UserVehicleInfoActivityTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void vehicleIsShownGivesThePromoCodeAndIsDeleted() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Screens.registerByEmail("marek@example.com");
        MainServer.Account account = server.main.byEmail("marek@example.com");
        MainServer.Vehicle car = new MainServer.Vehicle();
        car.vin = "WVWZZZ1KZAW000001";
        car.registrationNumber = "WX12345";
        car.hash = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
        car.added = System.currentTimeMillis();
        account.vehicle = car;

        UserVehicleInfoActivity info = Robolectric.buildActivity(UserVehicleInfoActivity.class).setup().get();
        await(() -> texts(info).contains("WX12345"));
        assertTrue(texts(info).contains(car.vin));

        PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
        String h = car.hash;
        String code = "" + h.charAt(8) + h.charAt(12) + h.charAt(22) + h.charAt(40) + h.charAt(44) + h.charAt(56);
        assertEquals(code, ((android.widget.TextView) promo.findViewById(ResourceIds3.promoCodeText)).getText().toString());

        tap(info.findViewById(R.id.delete));
        ShadowActivity shadow = Shadows.shadowOf(info);
        Intent delete = shadow.getNextStartedActivity();
        VehicleDeleteActivity deleting = Robolectric.buildActivity(VehicleDeleteActivity.class, delete).setup().get();
        tap(deleting.findViewById(R.id.delete));
        await(deleting::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(deleting).getResultCode());
        assertNull(account.vehicle);
        shadow.receiveResult(delete, Activity.RESULT_OK, null);
        assertTrue(info.isFinishing());
        server.stop();
    }

    @Test
    public void deletedVehicleIsNoLongerKeptByTheApp() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Screens.registerByEmail("ewa@example.com");
        MainServer.Vehicle car = new MainServer.Vehicle();
        car.vin = "WVWZZZ1KZAW000002";
        car.registrationNumber = "WX54321";
        car.hash = "fedcba9876543210fedcba9876543210fedcba9876543210fedcba9876543210";
        car.added = System.currentTimeMillis();
        server.main.byEmail("ewa@example.com").vehicle = car;

        UserVehicleInfoActivity info = Robolectric.buildActivity(UserVehicleInfoActivity.class).setup().get();
        await(() -> Registry.getProfileProvider().getVehicleInfo() != null);
        assertNotNull(Registry.getProfileProvider().getVehicleInfo());

        tap(info.findViewById(R.id.delete));
        Intent delete = Shadows.shadowOf(info).getNextStartedActivity();
        VehicleDeleteActivity deleting = Robolectric.buildActivity(VehicleDeleteActivity.class, delete).setup().get();
        tap(deleting.findViewById(R.id.delete));
        await(deleting::isFinishing);
        // the profile screen reads the car from here, so the deleted one must be gone
        assertNull(Registry.getProfileProvider().getVehicleInfo());
        server.stop();
    }
}
