package com.telreto.android.data;

/**
 * Immutable pair of a purchase token and its last update time; the no-argument constructor gives a
 * null token and an update time of -1.
 */
public class PurchaseTokenInfo {
    private final String token;
    private final long lastUpdateTime;

    public PurchaseTokenInfo() {
        lastUpdateTime = -1;
        token = null;
    }

    public PurchaseTokenInfo(long lastUpdateTime, String token) {
        this.lastUpdateTime = lastUpdateTime;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
