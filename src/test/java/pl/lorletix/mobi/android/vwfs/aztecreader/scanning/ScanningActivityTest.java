package pl.lorletix.mobi.android.vwfs.aztecreader.scanning;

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

import java.util.List;

import app.resources2.R;

import pl.lorletix.mobi.android.vwfs.activities.account.Screens;
import pl.lorletix.mobi.android.vwfs.aztecreader.scanning.confirmation.VehicleConfirmationActivity;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Tap.tap;

/**
 * Job 9: with no reader licence key the scanner ends on its no-reader path; the text of a
 * registration document's Aztec code, where the reader would hand it on, is looked up and fills
 * the confirmation screen, whose confirmation adds the car.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanningActivityTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void noLicenceKeyMeansNoReaderAndAnAztecTextFillsTheConfirmation() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Screens.registerByEmail("adam@example.com");

        ScanningActivity scanner = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(scanner);
        Screens.await(() -> shadow.getResultCode() == 5242);
        assertEquals(Screens.texts(scanner).toString(), 5242, shadow.getResultCode());
        assertFalse(scanner.isFinishing());

        scanner.sendAztecContent("PL|Prezydent m.st. Warszawy|WX 12345|Volkswagen|Golf|WVWZZZ1KZAW000001|2015-06-01");
        Intent[] started = new Intent[1];
        Screens.await(() -> (started[0] = Screens.nextStarted(scanner, VehicleConfirmationActivity.class)) != null);
        Intent next = started[0];
        VehicleConfirmationActivity confirmation = Robolectric.buildActivity(VehicleConfirmationActivity.class, next).setup().get();
        List<String> texts = Screens.texts(confirmation);
        assertTrue(texts.toString(), texts.containsAll(List.of("Volkswagen Golf", "WVWZZZ1KZAW000001", "WX12345", "01-06-2015")));
        tap(confirmation.findViewById(R.id.cardConfirm));
        Screens.await(confirmation::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(confirmation).getResultCode());
        assertEquals("WX12345", server.main.byEmail("adam@example.com").vehicle.registrationNumber);
        server.stop();
    }
}
