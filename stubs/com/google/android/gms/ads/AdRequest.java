/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that cannot run here: only what the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
