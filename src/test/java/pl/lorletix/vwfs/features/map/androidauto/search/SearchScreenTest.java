package pl.lorletix.vwfs.features.map.androidauto.search;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.Screen;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.testing.ScreenController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.testing.TestScreenManager;
import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.geocode.GeocodeState;
import app.geocode.cache.DefaultGeocodeManager;
import eventbus.EventBus;
import eventbus.EventHandler;
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter;
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription;
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode;
import placelist.PlaceListScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 42, search (as MapScreen's search action opens it): the favourites row lists the stored places, and choosing one posts it as the destination. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {
    };

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void favouritesListStoredPlacesAndChoosingOneSetsDestination() throws Exception {
        List<GeocodeState> destinations = new ArrayList<>();
        EventBus bus = new EventBus().register(GeocodeState.class, (EventHandler<GeocodeState>) destinations::add);
        GeocodeDescription place = new GeocodeDescription();
        place.setPlaceName("Rynek Główny");
        Thread store = new Thread(() -> DefaultGeocodeManager.INSTANCE.insertBlocking(
                Collections.singletonList(new WaypointsGeocode(new GeocodeAdapter(place), new ArrayList<>()))));
        store.start();
        store.join();
        TestCarContext car = TestCarContext.createCarContext(RuntimeEnvironment.getApplication());
        SearchScreen search = new SearchScreen(car, null);
        new ScreenController(search).moveToState(Lifecycle.State.RESUMED);
        await("search list", () -> !((SearchTemplate) search.onGetTemplate()).isLoading());

        List<Row> rows = rows(((SearchTemplate) search.onGetTemplate()).getItemList().getItems());
        assertEquals("Ulubione", rows.get(rows.size() - 1).getTitle().toString());
        rows.get(rows.size() - 1).getOnClickDelegate().sendClick(DONE);
        TestScreenManager screens = car.getCarService(TestScreenManager.class);
        await("place list", () -> top(screens) instanceof PlaceListScreen);

        Screen list = top(screens);
        Row stored = rows(((ListTemplate) list.onGetTemplate()).getSingleList().getItems()).get(0);
        assertEquals("Rynek Główny", stored.getTitle().toString());
        stored.getOnClickDelegate().sendClick(DONE);
        await("destination", () -> !destinations.isEmpty());
        bus.unsubscribeAll();
        assertEquals("Rynek Główny", destinations.get(0).getGeocodes().get(0).getTitle(7));
    }

    private static Screen top(TestScreenManager screens) {
        List<Screen> pushed = screens.getScreensPushed();
        return pushed.get(pushed.size() - 1);
    }

    private static List<Row> rows(List<?> items) {
        return (List<Row>) items;
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
