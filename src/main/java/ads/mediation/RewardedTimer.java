/*
 * Waits out the countdown that RewardedAdLoader starts, then shows the ad in AdLoader.rewardedAd
 * in the loader's activity, using the loader's callback for both reward and display events.
 */
package ads.mediation;

import android.app.Activity;
import android.os.CountDownTimer;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.booster.ui.AdEventListener;

public class RewardedTimer extends CountDownTimer {

    public final RewardedAdLoader loader;
    public RewardedTimer(RewardedAdLoader rewardedAdLoader, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        loader = rewardedAdLoader;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        Activity activity = loader.activity;
        AdController.AdCallback listener = loader.callback;

        // A null slot leaves nothing to show, so the app callback is told onFailed and the method
        // returns before touching the ad.
        if (AdLoader.rewardedAd == null) {
            ((AdEventListener) listener).onFailed();
            return;
        }

        // Attached before show() so that a dismissal or show failure clears the slot and reaches
        // the app callback.
        AdLoader.rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(listener));

        AdLoader.rewardedAd.show(activity, new RewardedEarnListener(listener));
    }
}
