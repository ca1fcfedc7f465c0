/*
 * Holds the outcome of an authentication call as an operation code and an error code, and maps
 * server failures to codes by matching known message texts.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.DefaultResponse;

import retrofit2.adapter.rxjava.HttpException;

public class AuthResult {

    /**
     * The operation that was performed:
     * 1 login, 2 native registration, 3 Facebook registration
     */
    private final int operation;
    /**
     * -1 for success, otherwise:
     * 2 invalid credentials, 3 invalid password, 4 e-mail already registered,
     * 5 invalid e-mail, 6 Facebook registration returned no token, 7 other
     */
    private final int error;

    public static AuthResult success(int operation) {
        return new AuthResult(operation, -1);
    }

    /**
     * Used where the request succeeded but the reply is unusable, such as code 6 for a Facebook
     * registration with no token.
     */
    public static AuthResult error(int operation, int errorCode) {
        return new AuthResult(operation, errorCode);
    }

    /**
     * Anything other than an HTTP 400 whose decoded body carries one of the known messages becomes
     * 7. Matching ignores case, so a 400 with message "user credentials are invalid" yields 2,
     * while a 500 or an unreadable 400 body yields 7.
     */
    public static AuthResult error(int operation, Throwable error) {
        int errorCode = 7;
        if (error instanceof HttpException) {
            HttpException e = (HttpException)error;
            if (e.code() == 400) {
                DefaultResponse response = TelreToUtils.decodeErrorResponse(e);
                if (response == null || response.getMsg() == null) {
                    errorCode = 7;
                } else {
                    if (response.getMsg().equalsIgnoreCase("E-mail address is already in-use") ||
                            response.getMsg().equalsIgnoreCase("Email address is already taken")) {
                        errorCode = 4;
                    } else if (response.getMsg().equalsIgnoreCase("User credentials are invalid")) {
                        errorCode = 2;
                    } else if (response.getMsg().equalsIgnoreCase("Password must be between 8-20 characters long")) {
                        errorCode = 3;
                    } else if (response.getMsg().equalsIgnoreCase("You must enter a valid email address")) {
                        errorCode = 5;
                    }
                }
            }
        }
        return new AuthResult(operation, errorCode);
    }

    private AuthResult(int operation, int error) {
        this.operation = operation;
        this.error = error;
    }

    /**
     * Only -1 counts as success, so codes passed to error(int, int) must differ from it.
     */
    public boolean isSuccess() {
        return error == -1;
    }

    public int getError() {
        return error;
    }
}
