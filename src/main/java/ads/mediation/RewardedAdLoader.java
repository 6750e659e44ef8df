package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAdLoader extends RewardedAdLoadCallback {

    /**
     * Fallback step run when loading fails.
     */
    public final AdController.AdChainStep callback;

    public final int requestCode;
    public final Context context;
    public final Activity activity;
    public final AdController.AdCallback listener;

    public RewardedAdLoader(AdController.AdChainStep callback, int requestCode, Context context, Activity activity, AdController.AdCallback listener) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error.
        Log.d("ContentValues", loadAdError.getMessage());
        AdLoader.rewardedAd = null;
        // On failure the slot is cleared first so the next step does not reuse a stale ad.
        callback.showStep(requestCode, context, activity, listener, callback);
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // Shared static slot read by RewardedTimer.
        AdLoader.rewardedAd = ad;

        // 3000 ms delay with 1000 ms ticks before showing.
        RewardedTimer timer = new RewardedTimer(this, 3000L, 1000L);
        timer.start();
    }
}
