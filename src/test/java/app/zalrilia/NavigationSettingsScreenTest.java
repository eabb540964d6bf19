package app.zalrilia;

import androidx.car.app.Screen;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.testing.ScreenController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.OnDoneCallback;
import androidx.car.app.testing.TestScreenManager;
import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;

import static org.junit.Assert.assertEquals;

/** Job 44: the car's navigation settings (as MapScreen opens them) change the stored settings. */
@RunWith(RobolectricTestRunner.class)
public class NavigationSettingsScreenTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {
    };
    private TestCarContext car;

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void rowsOpenRouteSoundAndAppSettingsWhichStoreTheChoices() {
        car = TestCarContext.createCarContext(RuntimeEnvironment.getApplication());
        Screen settings = new NavigationSettingsScreen(car, true);
        List<Row> rows = rows(settings);
        assertEquals("Ustawienia trasy", rows.get(0).getTitle().toString());

        click(rows.get(0));
        Row toll = rows(pushed()).get(0);
        boolean avoided = toll.getToggle().isChecked();
        toll.getToggle().getOnCheckedChangeDelegate().sendCheckedChange(!avoided, DONE);
        ShadowLooper.idleMainLooper();
        assertEquals(!avoided, AppPreferences.getBoolean(PrefKey.NAVI_TOLL));

        click(rows.get(1));
        // The car's navigation voice toggle reads as the phone's: on while the flag is set; a tap stores what it then shows.
        Row voice = rows(pushed()).get(1);
        boolean shown = voice.getToggle().isChecked();
        assertEquals(AppPreferences.getBoolean(PrefKey.NAVI_VOICE_MESSAGE), shown);
        voice.getToggle().getOnCheckedChangeDelegate().sendCheckedChange(!shown, DONE);
        ShadowLooper.idleMainLooper();
        assertEquals(!shown, AppPreferences.getBoolean(PrefKey.NAVI_VOICE_MESSAGE));

        click(rows.get(2));
        click(rows(pushed()).get(1));
        assertEquals("Night", AppPreferences.getString(PrefKey.APP_STYLE));
    }

    private Screen pushed() {
        List<Screen> screens = car.getCarService(TestScreenManager.class).getScreensPushed();
        return screens.get(screens.size() - 1);
    }

    private static List<Row> rows(Screen screen) {
        new ScreenController(screen).moveToState(Lifecycle.State.RESUMED);
        ListTemplate template = (ListTemplate) screen.onGetTemplate();
        return (List<Row>) (List<?>) template.getSingleList().getItems();
    }

    private static void click(Row row) {
        row.getOnClickDelegate().sendClick(DONE);
        ShadowLooper.idleMainLooper();
    }
}
