package audio;

import java.util.Locale;

import app.resources2.MainApplication;

/**
 * Language the TTS engine speaks: the locale the app's resources use.
 */
public class SpeechSettings {
    public static Locale get() {
        return MainApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
    }
}
