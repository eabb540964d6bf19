package usage;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Job 47, battery log: the service as MainServices adds it logs the battery state and each change of charging. */
@RunWith(RobolectricTestRunner.class)
public class UsageServiceTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void logsBatteryStateAndChargingChanges() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45));
        UsageService service = new UsageService(app);
        service.onCreate();
        await(() -> logged("IsCharging: false") && logged("BatteryLevel: 45.0%"));

        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 46));
        await(() -> logged("IsCharging: true") && logged("BatteryLevel: 46.0%"));
        service.onDestroy();
    }

    private static Intent battery(int status, int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.equals("UsageService - " + text));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
