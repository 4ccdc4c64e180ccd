// Stand-in for the ironSource SDK: no ad fills; see README.
package com.ironsource.mediationsdk.logger;

/**
 * Holds an error code and message, and toString prints both.
 */
public class IronSourceError {

    public static final int NO_FILL = 1;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
