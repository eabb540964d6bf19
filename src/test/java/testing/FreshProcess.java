package testing;

import org.koin.core.context.GlobalContext;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import app.prefs2.AppPreferences;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import eventbus.EventBus2;

/**
 * Robolectric runs the tests in one JVM, where a device would start a new process: this ends a
 * test's app as its process would end (Koin stopped; what the app's singletons hold - the stored
 * activation and its tokens, the bus's subscribers and stored events, the preferences holder and its cache, queued messages, open databases - dropped), so
 * the next test's app starts as a new install.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() {
        GlobalContext.INSTANCE.stop();
        Crouton.cancelAllCroutons();
        try {
            for (String[] f : new String[][] {{"app.activation.AppActivation", "instance"}, {"app.prefs2.PreferencesHolder", "instance"},
                    {"pl.lorletix.mobi.android.vwfs.services.simulator.SimulatorService", "activeRoute"},
                    {"pl.lorletix.mobi.android.vwfs.services.sensors.newdatabase.TelemetryDatabase", "instance"},
                    {"pl.lorletix.mobi.android.vwfs.services.sensors.newdatabase.TelemetryDataToSynchronizeDatabase", "instance"},
                    {"pl.lorletix.mobi.android.vwfs.services.sensors.newdatabase.TelemetryBackupDatabase", "instance"}}) {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field cache = AppPreferences.class.getDeclaredField("discountCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field buses = EventBus2.class.getDeclaredField("buses");
            buses.setAccessible(true);
            ((Collection<?>) buses.get(null)).clear();
            EventBus2.init();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
