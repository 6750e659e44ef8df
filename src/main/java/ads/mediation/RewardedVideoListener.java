/*
 * Connects Appodeal rewarded-video callbacks to the ad chain. A load failure resumes the chain at
 * the stored step, a finished video reports success, and a show failure reports failure without
 * trying another network. Loading alone reports nothing.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.RewardedVideoCallbacks;

import app.booster.ui.AdEventListener;

/**
 * This class is {@code Rewarded Video Listener}
 * 
 * This class is used with Appodeal Ad Network 
 * 
 */

public final class RewardedVideoListener implements RewardedVideoCallbacks {
    public final AdController.AdChainStep step;
    /**
     * The showStep case to try when the video fails to load.
     */
    public final int stepId;
    public final Context context;
    public final Activity activity;
    public final AdController.AdCallback callback;

    public RewardedVideoListener(AdController.AdChainStep step, int stepId, Context context, Activity activity, AdController.AdCallback callback) {
        this.step = step;
        this.stepId = stepId;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Nothing is reported on load; the caller hears about this ad only through the finish or
     * failure callbacks.
     */
    @Override
    public void onRewardedVideoLoaded(boolean isPrecache) {
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        // The same step object is passed on, so later failures keep resuming the chain.
        step.showStep(stepId,context,activity,callback,step);
    }

    @Override
    public void onRewardedVideoShown() {

    }

    /**
     * Success is reported when the video finishes.
     */
    @Override
    public void onRewardedVideoFinished(double amount, String currency) {
        ((AdEventListener) callback).onAdSuccess();
    }

    /**
     * Closing reports nothing by itself; only onRewardedVideoFinished reports success.
     */
    @Override
    public void onRewardedVideoClosed(boolean finished) {

    }

    @Override
    public void onRewardedVideoExpired() {

    }

    @Override
    public void onRewardedVideoClicked() {
    }

    /**
     * The request ends with failure here instead of moving on to the next step.
     */
    @Override
    public void onRewardedVideoShowFailed() {
        ((AdEventListener) callback).onAdFailed();

    }
}
