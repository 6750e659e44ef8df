/*
 * Connects Appodeal interstitial callbacks back to the ad chain. A loaded ad reports success to
 * the caller's AdEventListener, and a load failure resumes the chain at the stored step through
 * the step object. The other callbacks do nothing.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.InterstitialCallbacks;

import app.booster.ui.AdEventListener;

/**
 * This class is {@code Interstitial ad Listener}
 * 
 * This class is used with Appodeal interstitial ads
 */
public final class InterstitialListener implements InterstitialCallbacks {
    
    /**
     * This callback must also implement AdEventListener, because success is reported by casting to
     * it.
     */
    public final AdController.AdCallback callback;
    public final AdController.AdChainStep step;
    /**
     * The showStep case to try when this network fails to load.
     */
    public final int stepId;
    public final Context context;
    public final Activity activity;

    public InterstitialListener(AdController.AdCallback callback, AdController.AdChainStep step, int stepId, Context context, Activity activity) {
        this.callback = callback;
        this.step = step;
        this.stepId = stepId;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Success is reported on load, before the ad is shown, and a precached load counts as well.
     */
    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
        ((AdEventListener)callback).onAdSuccess();
    }

    @Override
    public void onInterstitialFailedToLoad() {
        // The listener passes its own step object as the next step, so a later failure continues
        // through the same object.
        step.showStep(stepId,context,activity,callback,step);
    }

    @Override
    public void onInterstitialShown() {

    }

    @Override
    public void onInterstitialClicked() {

    }

    @Override
    public void onInterstitialClosed() {
    }

    @Override
    public void onInterstitialExpired() {

    }

    @Override
    public void onInterstitialShowFailed() {

    }
}
