// Stand-in: Facebook's AccessToken. None is current ("not signed in") unless a test sets one, with its
// user's id and, for the "me" request, the name and email given with that user.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    final String userName;
    final String userEmail;

    public AccessToken(String token, String userId) {
        this(token, userId, null, null);
    }

    public AccessToken(String token, String userId, String userName, String userEmail) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.userEmail = userEmail;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
