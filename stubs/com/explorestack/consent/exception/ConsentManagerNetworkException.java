/*
 * Stand-in for the consent SDK, which no registry here serves: only what the app calls.
 */
package com.explorestack.consent.exception;

public class ConsentManagerNetworkException extends ConsentManagerException {
    public ConsentManagerNetworkException(String message) {
        super(message);
    }

    public ConsentManagerNetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
