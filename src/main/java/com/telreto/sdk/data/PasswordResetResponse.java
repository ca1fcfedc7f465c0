/*
 * Read-only result holder; nothing here sets success or error, so they default to false and null.
 */
package com.telreto.sdk.data;

/**
 * The forgotPassword reply.
 */
public class PasswordResetResponse {
    private boolean success;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
