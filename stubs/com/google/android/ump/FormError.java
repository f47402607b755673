/*
 * Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves. There is
 * no consent server here: an update succeeds while the device has a network, and then no consent
 * form is required.
 */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
