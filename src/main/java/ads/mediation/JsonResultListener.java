package ads.mediation;

import org.json.JSONObject;

/**
 * No-op listener for JSON configuration responses.
 */
public final class JsonResultListener implements AdController.ConfigListener {
    /**
     * Ignores the config response.
     */
    @Override
    public void onConfigLoaded(JSONObject response) {
    }
}
