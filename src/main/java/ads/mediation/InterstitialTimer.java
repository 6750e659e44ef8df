package ads.mediation;

import android.app.Activity;
import android.os.CountDownTimer;

import app.booster.ui.AdEventListener;

/**
 * Timer for handling interstitial ad presentation.
 * 2 second duration with 1 second intervals.
 */
public class InterstitialTimer extends CountDownTimer {

    public final InterstitialLoader loader;

    public InterstitialTimer(InterstitialLoader loader, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.loader = loader;
    }

    /**
     * Showing happens on the first tick, not on finish; the timer then stops, so one ad is shown
     * once.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        Activity activity = loader.activity;
        AdController.AdCallback listener = loader.callback;

        // A null slot reports failure instead.
        if (AdLoader.interstitialAd != null) {
            AdLoader.interstitialAd.show(activity);
        } else {
            ((AdEventListener) listener).onFailed();
        }
        cancel();
    }

    @Override
    public void onFinish() {
        // No-op after timer completes
    }
}
