package app.activation;

import android.content.SharedPreferences;

import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo;

/**
 * Read side of the stored account: tokens, role, vehicle, totals and profile. Registry hands it
 * out as the profile provider.
 */
public interface ActivationStorage {

    AccountProfileInfo getAccountProfileInfo();

    ActivationType getActivationType();

    String getVehicleHash();

    String getInstallationHash();

    int getTotalDistance();

    int getTotalScore();

    long getTrackId();

    int getTrackDistance();

    String getRefreshToken();

    String getAccessToken();

    String getPromoData();

    long getUserId();

    SharedPreferences getPreferences();

    VehicleInfo getVehicleInfo();

    boolean hasAccessToken();

    boolean hasVehicleHash();

    long getCoffeeStartTime();

    long getCoffeeDiffTime();

    boolean isOnceRegistered();

    RegistrationActivity.RegistrationType getRegistrationType();

    boolean isFullRegistrationPending();

    java.util.List<String> getProfiles();

    String getIdentifier();
}
