// Stand-in for the Facebook SDK's com.facebook.AccessToken (facebook-core). The sign-in stand-in
// (com.facebook.login.LoginManager) issues one per user: the token text is "fb-" + the user id.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    final String firstName;
    final String email;

    public AccessToken(String token, String userId, String firstName, String email) {
        this.token = token;
        this.userId = userId;
        this.firstName = firstName;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
