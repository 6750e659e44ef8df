/*
 * Handles the result of a rewarded ad load that AdLoader started. A failure logs the message,
 * clears AdLoader's rewarded slot and moves on to the fallback step. A success stores the ad in
 * that slot and starts a 3000 ms RewardedTimer, which attaches the full-screen callback and shows
 * the ad when it finishes.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAdLoader extends RewardedAdLoadCallback {

    public final AdController.AdChainStep step;

    public final int stepId;
    public final Context context;
    public final Activity activity;
    public final AdController.AdCallback callback;

    public RewardedAdLoader(AdController.AdChainStep step, int stepId, Context context, Activity activity, AdController.AdCallback callback) {
        this.step = step;
        this.stepId = stepId;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error.
        Log.d("ContentValues", loadAdError.getMessage());
        // AdLoader only requests a new rewarded ad while this field is null, so clearing it keeps
        // later loads possible.
        AdLoader.rewardedAd = null;
        step.showStep(stepId, context, activity, callback, step);
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // RewardedTimer reads the ad from this static field when its countdown ends, so the field
        // is set before the timer starts.
        AdLoader.rewardedAd = ad;

        RewardedTimer timer = new RewardedTimer(this, 3000L, 1000L);
        timer.start();
    }
}
