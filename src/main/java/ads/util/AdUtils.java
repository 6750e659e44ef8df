package ads.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appodeal.ads.Appodeal;

import ads.mediation.AdController;
import ads.mediation.InterstitialListener;
import ads.mediation.RewardedVideoListener;
import app.util.TimeUtils;

/**
 * The chain steps of the networks other than AdMob, and the connection check of the reward page.
 */
public final class AdUtils {

    /**
     * Type 1 shows Appodeal's rewarded video, type 2 its interstitial. The show time is recorded
     * first, as AdLoader does for AdMob, and a failed load resumes the chain at nextStep.
     */
    public static void loadAppodealAd(Context context, Activity activity, int type, int nextStep, AdController.AdCallback callback, AdController.AdChainStep step) {
        if (type == 1) {
            AdController.saveTimestamp(activity, "appodeal", 1, TimeUtils.toTimestamp(AdController.longMinInterval));
            Appodeal.setRewardedVideoCallbacks(new RewardedVideoListener(step, nextStep, context, activity, callback));
            Appodeal.show(activity, Appodeal.REWARDED_VIDEO);
        } else {
            AdController.saveTimestamp(activity, "appodeal", 2, TimeUtils.toTimestamp(AdController.shortMinInterval));
            Appodeal.setInterstitialCallbacks(new InterstitialListener(callback, step, nextStep, context, activity));
            Appodeal.show(activity, Appodeal.INTERSTITIAL);
        }
    }

    /**
     * The app carries no StartApp SDK, so the chain moves on to nextStep.
     */
    public static void loadStartAppAd(Context context, Activity activity, int nextStep, AdController.AdCallback callback, AdController.AdChainStep step) {
        step.showStep(nextStep, context, activity, callback, step);
    }

    /**
     * The app carries no Appnext SDK, so the chain moves on to nextStep.
     */
    public static void loadAppnextAd(Context context, Activity activity, int nextStep, AdController.AdCallback callback, AdController.AdChainStep step) {
        step.showStep(nextStep, context, activity, callback, step);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
