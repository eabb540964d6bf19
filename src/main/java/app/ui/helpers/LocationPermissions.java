/*
 * Reports whether the app holds both fine and coarse location permission, checked against the
 * application context; if either is missing, the result is false.
 */
package app.ui.helpers;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.resources2.MainApplication;

public class LocationPermissions {

    public static boolean hasLocationPermission() {
        return (ContextCompat.checkSelfPermission(MainApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(MainApplication.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED);
    }

}
