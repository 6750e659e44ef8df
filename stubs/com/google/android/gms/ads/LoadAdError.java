/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that cannot run here: only what the app calls.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
