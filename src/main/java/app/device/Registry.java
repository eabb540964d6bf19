package app.device;

import app.prefs.AppStateReader;
import app.prefs.AppStateWriter;

/**
 * Static holders that start null; every getter returns null until its setter has run.
 */
public class Registry {
    private static app.activation.ActivationState alertProvider = null;
    private static app.activation.ActivationStorage sessionProvider = null;
    private static AppStateReader settingsProvider = null;
    private static AppStateWriter profileProvider = null;

    /**
     * getProfileProvider and setProfileProvider both use the sessionProvider field.
     */
    public static app.activation.ActivationStorage getProfileProvider()
    {
        return sessionProvider;
    }

    public static app.activation.ActivationState getAlertProvider()
    {
        return alertProvider;
    }

    public static AppStateReader getSettingsProvider()
    {
        return settingsProvider;
    }

    /**
     * getSessionProvider and setSessionProvider both use the profileProvider field.
     */
    public static AppStateWriter getSessionProvider()
    {
        return profileProvider;
    }

    public static app.activation.AppActivation getAppActivation() {
        return app.activation.AppActivation.getInstance();
    }

    public static void setProfileProvider(app.activation.ActivationStorage activationStorage) {
        sessionProvider = activationStorage;
    }

    public static void setAlertProvider(app.activation.ActivationState activationState) {
        alertProvider = activationState;
    }

    /**
     * LogManager's static setup calls isRooted on this value, so it must be set before LogManager
     * is first touched.
     */
    public static void setSettingsProvider(AppStateReader appStateReader) {
        settingsProvider = appStateReader;
    }

    public static void setSessionProvider(AppStateWriter appStateWriter) {
        profileProvider = appStateWriter;
    }
}
