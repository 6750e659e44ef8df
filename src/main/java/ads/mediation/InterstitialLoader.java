/*
 * Handles the result of an interstitial load that AdLoader started. A failed load hands control
 * back to the fallback chain at the stored step. A successful load puts the ad in AdLoader's
 * static interstitial slot and starts an InterstitialTimer, which shows the ad from that slot.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoader extends InterstitialAdLoadCallback {
    public final AdController.AdChainStep step;

    public final int stepId;
    public final Context context;
    public final Activity activity;
    public final AdController.AdCallback callback;

    public InterstitialLoader(AdController.AdChainStep step, int stepId, Context context, Activity activity, AdController.AdCallback callback) {
        this.step = step;
        this.stepId = stepId;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }


    /**
     * Ad loading error callback.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        // The same step object is both receiver and last argument, so the next step can keep
        // passing the chain on.
        step.showStep(stepId, context, activity, callback, step);
    }

    /**
     * Ad loaded callback.
     */
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Interstitial Ad Loaded
        super.onAdLoaded(AdLoader.interstitialAd);
        // InterstitialTimer reads the ad from this static field, not from the loader, so it must
        // be assigned before the timer starts.
        AdLoader.interstitialAd = ad;

        // The timer runs 2000 ms with 1000 ms ticks. It shows the ad on its first tick and then
        // cancels itself, so it never waits for the end.
        InterstitialTimer timer = new InterstitialTimer(this, 2000L, 1000L);
        timer.start();
    }
}
