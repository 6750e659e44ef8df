package app.ads;

import org.json.JSONObject;

import app.rewards.list.ResultCallback;

/**
 * Receives what FetchTask read: the parsed JSON, or null when the fetch or the parse failed.
 */
public interface AdResultListener extends ResultCallback {
    void onAdsResultReceived(JSONObject result);
}
