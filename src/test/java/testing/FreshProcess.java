package testing;

import org.koin.core.context.GlobalContext;

import java.lang.reflect.Field;

/**
 * Robolectric runs every test of a class in one JVM, where a device would start a new process:
 * this drops what the app keeps in static singletons (Koin, the preferences holder, the stored
 * activation), so the next test starts as a fresh install.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() throws Exception {
        GlobalContext.INSTANCE.stop();
        clear(app.prefs2.PreferencesHolder.class, "instance");
        clear(app.activation.AppActivation.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
