/*
 * Stand-in for the consent SDK, which no registry here serves: only what the app calls.
 */
package com.explorestack.consent.exception;

public class ConsentManagerException extends Exception {
    public ConsentManagerException(String message) {
        super(message);
    }

    public ConsentManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
