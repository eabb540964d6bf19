/*
 * Builds the navigation drawer's items from a fixed set of presenters and ties them to a
 * lifecycle. The constructor fills an ordered map of presenters and pushes the first item list to
 * the MenuAdapter. After that, ON_CREATE starts each presenter, ON_RESUME rebuilds and resets the
 * list, and ON_DESTROY stops the presenters.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.menu.controller;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.menu.MenuItem2;
import app.menu.MenuAdapter;

import app.menu2.AboutMenuItem;
import app.menu2.DemoVehicleInfoItem;
import app.menu2.OpenLinkMenuItem;
import app.menu2.PromoCodeItem;
import app.menu2.SettingsMenuItem;
import app.menu2.TermsInfoItem;
import app.menu2.TermsWebItem;
import app.menu2.UserProfileItem;

import app.ui.activity.ActivityPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DrawerItemController implements LifecycleObserver {


    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order and the
     * drawer shows items in the order they are put below. Putting an existing key again would
     * replace that presenter but keep its original slot.
     */
    private final HashMap<String, ActivityPresenter> itemControllers = new LinkedHashMap<>();
    private MenuAdapter drawerView;

    public DrawerItemController(Lifecycle lifecycle, Activity activity, MenuAdapter drawerView){
        this.drawerView = drawerView;
        lifecycle.addObserver(this);
        itemControllers.put("StartItemController", new TermsInfoItem(activity));
        itemControllers.put("ProfilItemController", new UserProfileItem(activity));
        itemControllers.put("CarItemController", new DemoVehicleInfoItem(activity));
        itemControllers.put("PromoCodeItemController", new PromoCodeItem(activity));
        itemControllers.put("SettingsItemController", new SettingsMenuItem(activity));
        itemControllers.put("VwfsItemController", new OpenLinkMenuItem(activity));
        itemControllers.put("TermsItemController", new TermsWebItem(activity));
        itemControllers.put("AboutItemController", new AboutMenuItem(activity));

        this.drawerView.setItems(getItems());
    }

    /**
     * Returns a fresh list on each call, asking every presenter for a new component through
     * createComponent, in map order.
     */
    public List<MenuItem2> getItems() {
        List<MenuItem2> items = new ArrayList<>();
        for (Map.Entry<String, ActivityPresenter> presenter : itemControllers.entrySet()) {
            items.add(presenter.getValue().createComponent());
        }
        return items;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void initialize(){

        for (Map.Entry<String, ActivityPresenter> presenter : itemControllers.entrySet()) {
            presenter.getValue().onStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void uninitialize(){
        for (Map.Entry<String, ActivityPresenter> presenter : itemControllers.entrySet()) {
            presenter.getValue().onStop();
        }
    }

    /**
     * Runs on every resume, so the adapter gets newly created components each time the activity
     * comes back to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void updateList()
    {
        drawerView.setItems(getItems());
    }
}
