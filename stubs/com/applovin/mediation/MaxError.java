// Stand-in for the AppLovin MAX SDK: no ad fills; see README.
package com.applovin.mediation;

/**
 * This class holds only a message, while the MAX SDK's MaxError is an interface with getCode and
 * getMessage.
 */
public class MaxError {

    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "MaxError: " + message;
    }
}
