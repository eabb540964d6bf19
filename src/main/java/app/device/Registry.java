/*
 * Holds four process-wide provider references in static fields, each null until its setter runs;
 * every getter returns whatever was last set, so a provider must be set before anything reads it,
 * because LogManager's static initializer calls isRooted on the settings provider at class load.
 * getAppActivation delegates to the activation singleton rather than a stored field.
 */
package app.device;

import app.prefs.AppStateReader;
import app.prefs.AppStateWriter;

public class Registry {
    /**
     * The fields are public, so code can also assign them directly without going through the
     * setters.
     */
    public static app.activation.ActivationState alertProvider = null;
    public static app.activation.ActivationStorage profileProvider = null;
    public static AppStateReader settingsProvider = null;
    public static AppStateWriter sessionProvider = null;

    public static app.activation.ActivationStorage getProfileProvider()
    {
        return profileProvider;
    }

    public static app.activation.ActivationState getAlertProvider()
    {
        return alertProvider;
    }

    public static AppStateReader getSettingsProvider()
    {
        return settingsProvider;
    }

    public static AppStateWriter getSessionProvider()
    {
        return sessionProvider;
    }

    public static app.activation.AppActivation getAppActivation() {
        return app.activation.AppActivation.getInstance();
    }

    public static void setProfileProvider(app.activation.ActivationStorage activationStorage) {
        profileProvider = activationStorage;
    }

    public static void setAlertProvider(app.activation.ActivationState activationState) {
        alertProvider = activationState;
    }

    public static void setSettingsProvider(AppStateReader appStateReader) {
        settingsProvider = appStateReader;
    }

    public static void setSessionProvider(AppStateWriter appStateWriter) {
        sessionProvider = appStateWriter;
    }
}
