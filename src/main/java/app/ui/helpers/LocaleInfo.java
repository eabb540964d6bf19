package app.ui.helpers;

import java.util.Locale;

import app.logger.AppLogger;
import app.resources2.MainApplication;

/**
 * Obtain current locale information
 *
 */
public final class LocaleInfo {
    /**
     * Returns the language code of a currently set locale.
     *
     * @return en, pl, de etc.
     */
    public static String getCurrentLocale() {
        Locale current = MainApplication.getAppContext()
                .getResources().getConfiguration().locale;
        // Only the language is returned, lower-cased with the locale's own rules; for pl_PL this
        // is "pl". The variant is only logged.
        String localeString = current.getLanguage().toLowerCase(current);
        AppLogger.logDebug(String.format(
                "PhoneInfoUtil.getCurrentLocale() -> Language code: %1$s, variant: %2$s",
                localeString, current.getVariant().toLowerCase(current)));
        return localeString;
    }

}
