/*
 * Plays sound number 7 when POI data becomes outdated, but only if the SOUND_CONNECTION_ERROR
 * preference is set.
 */
package network;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;

import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest;

public class SoundErrorHandler implements SoundErrorListener {
    @Override
    public void onPoiOutdated() {
        if (AppPreferences.getBoolean3(PrefKey.SOUND_CONNECTION_ERROR)) {
            SoundRequest.playSounds(7);
        }
    }
}
