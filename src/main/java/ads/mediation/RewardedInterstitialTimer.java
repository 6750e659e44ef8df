/*
 * Waits out the countdown that RewardedInterstitialLoader starts, then shows the ad held in
 * AdLoader's shared slot in the loader's activity, with reward and content callbacks tied to the
 * loader's app callback.
 */
package ads.mediation;

import android.app.Activity;
import android.os.CountDownTimer;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import app.booster.ui.AdEventListener;

/**
 * Timer for handling rewarded interstitial ad presentation.
 * 3 second duration with 1 second intervals.
 */
public class RewardedInterstitialTimer extends CountDownTimer {

    public final RewardedInterstitialLoader owner;

    public RewardedInterstitialTimer(RewardedInterstitialLoader owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // No-op during timer ticks
    }

    @Override
    public void onFinish() {
        Activity activity = owner.activity;
        AdController.AdCallback listener = owner.callback;

        // If the slot is empty when the countdown ends, the app callback gets onFailed and nothing
        // is shown.
        if (AdLoader.rewardedInterstitialAd == null) {
            ((AdEventListener) listener).onFailed();
            return;
        }

        // The content callback is attached before show() so that a show failure or a dismissal
        // reaches the app callback, and a dismissal clears the slot.
        AdLoader.rewardedInterstitialAd.setFullScreenContentCallback(new RewardedInterstitialCallback(listener));

        AdLoader.rewardedInterstitialAd.show(activity, new RewardEarnedListener(listener));
    }
}
