/*
 * Settings screen that shows one switch for each navigation app returned by FavoriteAppStore, with
 * each switch keyed by that store's preference key. The switches therefore save their on or off
 * state where the store expects it. onCreate inflates the preference resource, finds the category
 * and fills it. The home menu item closes the hosting activity.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import resources.LayoutIds;
import resources.StringIds;

import app.ui.helpers.FavoriteAppStore;

import pl.lorletix.mobi.android.vwfs.utils.FavoriteApp;

public class FavoriteAppsFragment extends PreferenceFragmentCompat {
    private PreferenceCategory appsCategory;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDivider(new ColorDrawable(0));
    }

    /**
     * The key from FavoriteAppStore.getPreferenceKey makes the switch save its checked state under
     * the preference that belongs to that app.
     */
    public void addAppPreference(Context context, FavoriteApp favoriteApp) {
        Preference preference = new SwitchPreference(context);
        preference.setIconSpaceReserved(false);
        preference.setTitle(favoriteApp.getAppName());
        preference.setKey(FavoriteAppStore.getPreferenceKey(favoriteApp));
        this.appsCategory.addPreference(preference);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);

        FragmentActivity activity = getActivity();

        // The resource has to be inflated before findPreference can find the category inside it.
        addPreferencesFromResource(LayoutIds.favoriteAppsPreferences);

        this.appsCategory = (PreferenceCategory) findPreference(getString(StringIds.favoriteAppsCategoryKey));

        // Adds one switch per navigation app, in the order the store returns them; with no apps
        // the category stays empty.
        for (FavoriteApp favoriteApp : FavoriteAppStore.getNavigationApps(getContext())) {
            addAppPreference(activity, favoriteApp);
        }
    }

    /**
     * The home button finishes the hosting activity; other items are passed to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        getActivity().finish();
        return true;
    }
}
