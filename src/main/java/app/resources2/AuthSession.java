/*
 * Lazily created singleton whose token is the current locale string, read once at creation.
 * clear() drops the instance, so the next getInstance() reads the locale again.
 */
package app.resources2;

import app.ui.helpers.LocaleInfo;

public class AuthSession {

    private static AuthSession instance;
    private String token;

    private AuthSession() {
        this.token = LocaleInfo.getCurrentLocale();
    }

    public static AuthSession getInstance() {
        if (instance == null)
            instance = new AuthSession();
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void clear() {
        instance = null;
    }

}
