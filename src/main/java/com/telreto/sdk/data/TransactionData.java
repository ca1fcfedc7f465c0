package com.telreto.sdk.data;

/**
 * The reply to an experience reservation or balance payment.
 */
public class TransactionData {
    private boolean success;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
