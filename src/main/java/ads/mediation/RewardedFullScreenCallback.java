/*
 * Reports how a rewarded ad's display went to the app callback. RewardedTimer attaches it just
 * before show(). A show failure or a dismissal clears AdLoader.rewardedAd, so the next rewarded
 * request in AdLoader loads a fresh ad, and then calls onFailed or onDismissed. A successful show
 * is only logged.
 */
package ads.mediation;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.booster.ui.AdEventListener;

public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    public final AdController.AdCallback callback;

    public RewardedFullScreenCallback(AdController.AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Ad error callback.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("ContentValues", "onAdFailedToShowFullScreenContent");
        AdLoader.rewardedAd = null;
        ((AdEventListener) callback).onFailed();
    }

    /**
     * Ad impression callback.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("ContentValues", "onAdShowedFullScreenContent");
    }

    /**
     * Ad dismissed callback.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        AdLoader.rewardedAd = null;
        Log.d("ContentValues", "onAdDismissedFullScreenContent");
        ((AdEventListener) callback).onDismissed();
    }
}
