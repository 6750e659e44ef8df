package ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.booster.ui.AdEventListener;

/**
 * Callback handling rewarded interstitial lifecycle events.
 */
public final class RewardedInterstitialCallback extends FullScreenContentCallback {
    /**
     * Must be an AdEventListener; it is cast on every event.
     */
    public final AdController.AdCallback callback;

    public RewardedInterstitialCallback(AdController.AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Ad display error callback.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        ((AdEventListener) callback).onFailed();
    }

    /**
     * Ad impression callback.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
    }

    /**
     * Ad dismissed callback.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // Clears the shared slot so the next load request fetches a fresh ad.
        AdLoader.rewardedInterstitialAd = null;
        ((AdEventListener) callback).onDismissed();
    }
}
