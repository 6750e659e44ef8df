/*
 * Handles the result of a rewarded interstitial load, which AdLoader starts in its case 3. A
 * failure logs the message, clears the shared slot and continues the fallback chain at stepId. A
 * success stores the ad in AdLoader.rewardedInterstitialAd and starts a timer that shows it later.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

/**
 * Rewarded interstitial load callback with fallback support.
 */
public final class RewardedInterstitialLoader extends RewardedInterstitialAdLoadCallback {

    public final Activity activity;
    public final AdController.AdCallback callback;
    public final AdController.AdChainStep step;
    public final int stepId;
    public final Context context;

    public RewardedInterstitialLoader(Activity activity, AdController.AdCallback callback, AdController.AdChainStep step, int stepId, Context context) {
        this.activity = activity;
        this.callback = callback;
        this.step = step;
        this.stepId = stepId;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error.
        Log.d("ContentValues", "onAdFailedToLoad: "+loadAdError.getMessage());
        // AdLoader loads a rewarded interstitial only while this slot is null, so clearing it lets
        // a later request load again.
        AdLoader.rewardedInterstitialAd = null;
        step.showStep(stepId, context, activity, callback, step);
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd ad) {
        AdLoader.rewardedInterstitialAd = ad;

        // The timer runs 3000 ms with 1000 ms ticks and does nothing on its ticks, so the ad
        // appears when the countdown finishes, about three seconds after loading.
        RewardedInterstitialTimer timer = new RewardedInterstitialTimer(this, 3000L, 1000L);
        timer.start();
    }
}
