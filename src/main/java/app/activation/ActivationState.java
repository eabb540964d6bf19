package app.activation;

import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity;
import pl.lorletix.mobi.android.vwfs.services.downloader.tokens.JwtParser;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountInfo;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo;

/**
 * Write side of the stored account. Registry hands it out as the alert provider.
 */
public interface ActivationState {

    void setAccountProfileInfo(AccountProfileInfo accountProfileInfo);

    void saveAccountInfo(AccountInfo accountInfo, JwtParser.JwtModel jwtModel);

    void setVehicleInfo(VehicleInfo vehicleInfo);

    void setTotals(int distance, int score);

    void setTrackDistance(int distance);

    void setCoffeeStartTime(long time);

    void setCoffeeDiffTime(long time);

    void setVehicleHash(String vehicleHash);

    void clearVehicle();

    void clearData();

    void clearTokens();

    void setOnceRegisteredUser(boolean onceRegisteredUser);

    void setRegistrationType(RegistrationActivity.RegistrationType type);

    void onRegistrationStarted(RegistrationActivity.RegistrationType type);

    void setShowFullRegistrationAlert(boolean show);
}
