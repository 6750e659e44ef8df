package app.booster.ui;

import ads.mediation.AdController;

/**
 * The reward dialog's view of the ad chain: every chain event ends in one of the three outcomes,
 * and a reward is credited once however many networks report it.
 */
public abstract class AdEventListener implements AdController.AdCallback {

    public boolean rewarded;

    public abstract void onRewardEarned();

    public abstract void onAdNotAvailable();

    public abstract void onAdDismissed();

    /**
     * The chain ran out of networks.
     */
    public void onAdFailed() {
        onAdNotAvailable();
    }

    /**
     * A loaded ad could not be shown.
     */
    public void onFailed() {
        onAdNotAvailable();
    }

    public void onRewarded() {
        if (!rewarded) {
            rewarded = true;
            onRewardEarned();
        }
    }

    /**
     * Appodeal's success report.
     */
    public void onAdSuccess() {
        onRewarded();
    }

    /**
     * A dismissal after the reward was earned is the ad's normal end.
     */
    public void onDismissed() {
        if (!rewarded) {
            onAdDismissed();
        }
    }
}
