// Stand-in for the Vungle SDK: start-up succeeds, no ad fills; see README.
package com.vungle.warren.error;

public class VungleException extends Exception {

    public VungleException(String message) {
        super(message);
    }
}
