/*
 * Stand-in for the consent SDK, which no registry here serves: only what the app calls.
 */
package com.explorestack.consent;

import org.json.JSONObject;

/**
 * Keeps what the consent JSON says: its status and the object itself.
 */
public class Consent {
    public final String status;
    public final JSONObject json;

    public Consent(String status, JSONObject json) {
        this.status = status;
        this.json = json;
    }

    public static Consent fromJson(JSONObject json) {
        return new Consent(json.optString("status", null), json);
    }
}
