// Stand-in for Facebook Login's AccessToken: the token that a finished login leaves as current.
package com.facebook;

import java.util.Date;

public class AccessToken {
    /**
     * Every token here expires a fixed 60 days after it is built, not at a time the server gives.
     */
    private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken sCurrent;

    private final String applicationId;
    private final String userId;
    private final Date expires = new Date(System.currentTimeMillis() + LIFETIME_MS);

    public AccessToken(String applicationId, String userId) {
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public String getUserId() {
        return userId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
