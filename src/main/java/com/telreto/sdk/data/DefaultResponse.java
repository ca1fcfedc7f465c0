/*
 * Holds the error fields and success flag of a server response; getMsg reduces the several
 * possible message fields to one.
 */
package com.telreto.sdk.data;

public class DefaultResponse {
    private String error;
    private String error_description;
    private String msg;
    private String param;

    private int errorCode;
    private String errorMessage;
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getParam() {
        return param;
    }

    /**
     * Takes the first non-null of errorMessage, error_description, msg and error, in that order,
     * and returns null when all four are null.
     */
    public String getMsg() {
        String ret;
        if (errorMessage != null) {
            ret = errorMessage;
        } else {
            if (error_description != null) {
                ret = error_description;
            } else if (msg != null) {
                ret = msg;
            } else {
                ret = error;
            }
        }
        return ret;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
