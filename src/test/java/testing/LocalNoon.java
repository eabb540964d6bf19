package testing;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The app picks its night theme from the local hour when its first screen loads (BaseActivity), and
 * then recreates open screens, which the tests hold by instance: each test JVM runs at local noon,
 * whatever the hour of the machine. DayNightTest sets its own times.
 */
public class LocalNoon extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
    }
}
