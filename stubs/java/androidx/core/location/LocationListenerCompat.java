// Stand-in for androidx.core.location.LocationListenerCompat (androidx.core 1.7.0 and later), which
// the car app library 1.7.0 (androidx.car.app.AppManager) names; the build pins androidx.core at
// 1.6.0, because 1.7 needs android:attr/lStar, which the API 29 framework that aapt links against
// lacks. As the real one: a LocationListener whose other callbacks do nothing by default.
package androidx.core.location;

import android.location.LocationListener;
import android.os.Bundle;

public interface LocationListenerCompat extends LocationListener {
    @Override
    default void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    default void onProviderEnabled(String provider) {
    }

    @Override
    default void onProviderDisabled(String provider) {
    }
}
