package pl.lorletix.mobi.android.vwfs.activities.permissions.location;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.resources2.ResourceIds3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location permission screen: with location granted it goes on to ask for background location, then closes. */
@RunWith(RobolectricTestRunner.class)
public class LocationPermissionTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void grantedLocationLeadsToTheBackgroundLocationStep() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationPermissionActivity screen = Robolectric.buildActivity(LocationPermissionActivity.class).setup().get();
        screen.findViewById(ResourceIds3.requestPermissionCard).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment step = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) step = (DialogFragment) f;
        }
        assertNotNull(step);
        ((AlertDialog) step.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // the screen waits for the answer to the background request, then closes
        assertFalse(screen.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        screen.onRequestPermissionsResult(1546, new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());
    }
}
