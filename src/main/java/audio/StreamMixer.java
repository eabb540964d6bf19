package audio;

import android.content.Context;
import android.media.AudioManager;

import app.phonestate.AudioFocuser;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.MainApplication;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;
import pl.lorletix.mobi.android.vwfs.services.sound.SoundEngine;

/**
 * Audio output of one sound engine: the stream it plays on and the audio focus it holds while
 * playing. Other apps are paused when background sound is to be muted, else they only duck.
 */
public class StreamMixer {
    private final AudioFocuser focuser;

    public StreamMixer(TaskHandler handler, SoundEngine engine) {
        focuser = new AudioFocuser((AudioManager) MainApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE));
    }

    public int getStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    public void requestFocus() {
        focuser.requestFocus(!AppPreferences.getBoolean(PrefKey.MUTE_BACKGROUND_SOUND));
    }

    public void abandonFocus() {
        focuser.abandonFocus();
    }

    public void release() {
        focuser.abandonFocus();
    }
}
