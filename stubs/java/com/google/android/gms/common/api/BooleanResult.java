/*
 * Stand-in for Google Play services' BooleanResult (the Play services app is not on this host): a
 * yes or no answer with its status.
 */
package com.google.android.gms.common.api;

public class BooleanResult implements Result {
    private final Status status;
    private final boolean value;

    public BooleanResult(Status status, boolean value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public boolean getValue() {
        return value;
    }
}
