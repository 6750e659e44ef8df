package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import java.util.Calendar;
import java.util.Date;

import app.util.TimeUtils;

/**
 * Central ad loading orchestrator.
 * Manages rewarded, rewarded interstitial, and interstitial ad lifecycles.
 */
public class AdLoader {

    /**
     * Shared static slots; loaders fill them and callbacks clear them after use.
     */
    public static RewardedAd rewardedAd;
    public static RewardedInterstitialAd rewardedInterstitialAd;
    public static InterstitialAd interstitialAd;

    public static String rewardedUnitId = "ca-app-pub-3940256099942544/5224354917";
    public static String rewardedInterstitialUnitId = "ca-app-pub-3940256099942544/5354046379";
    public static String interstitialUnitId = "ca-app-pub-3940256099942544/1033173712";



    /**
     * Loads the appropriate ad type based on configuration.
     *
     * @param context      Context used for the rewarded interstitial request and fallback
     * @param activity     Activity context for UI presentation
     * @param adType       Ad type identifier (1=rewarded, 3=rewarded interstitial, 2=interstitial)
     * @param nextStep     Step number passed on to the fallback step
     * @param callback     Callback for ad events
     * @param step         Default step for fallback handling
     */
    public static void loadAd(Context context, Activity activity, int adType, int nextStep, AdController.AdCallback callback, AdController.AdChainStep step) {
        // Missing "admob" value defaults to two years ago, so a first run counts as long past.
        SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences("admob", Context.MODE_PRIVATE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, -2);

        long last = preferences.getLong("admob", calendar.getTimeInMillis());
        // The guard fails only when shifted <= now and last >= now, so a stored time in the past
        // always allows loading.
        long shifted = TimeUtils.shift(last, AdController.globalPlacementInterval);
        long now = TimeUtils.now();

        // Fall back to the next step if the condition is not met
        if (!(shifted > now || last < now)) {
            step.showStep(nextStep, context, activity, callback, step);
            return;
        }

        // Unknown adType values save nothing and load nothing.
        switch (adType) {
            // Rewarded ad
            case 1:
                // Each type records its own interval per type plus a shared placement time before
                // requesting.
                AdController.saveTimestamp(activity, "admob", 1, TimeUtils.toTimestamp(AdController.longMaxInterval));
                AdController.saveLastShownTime(activity.getApplicationContext(), "admob", TimeUtils.toTimestamp(AdController.globalPlacementInterval));

                // Skips loading when an ad is already held; then no callback runs and no timer
                // starts for this request.
                if (rewardedAd == null) {
                    AdRequest adRequest = new AdRequest.Builder().build();

                    RewardedAd.load(activity.getApplicationContext(), rewardedUnitId, adRequest, new RewardedAdLoader(step, nextStep, context, activity, callback));
                }

                break;

            // Interstitial ad
            case 2:
                AdController.saveTimestamp(activity, "admob", 2, TimeUtils.toTimestamp(AdController.shortMaxInterval));
                AdController.saveLastShownTime(activity.getApplicationContext(), "admob", TimeUtils.toTimestamp(AdController.globalPlacementInterval));

                // Interstitials are always loaded, replacing any held ad once the new load
                // completes.
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(activity.getApplicationContext(), interstitialUnitId, adRequest, new InterstitialLoader(step, nextStep, context, activity, callback));

                break;

            // Rewarded interstitial ad
            case 3:
                AdController.saveTimestamp(activity, "admob", 3, TimeUtils.toTimestamp(AdController.longMediumInterval));
                AdController.saveLastShownTime(activity.getApplicationContext(), "admob", TimeUtils.toTimestamp(AdController.globalPlacementInterval));

                if (rewardedInterstitialAd == null) {
                    AdRequest buildRequest = new AdRequest.Builder().build();

                    // Unlike the other types this uses the passed context rather than the
                    // application context.
                    RewardedInterstitialAd.load(context, rewardedInterstitialUnitId, buildRequest, new RewardedInterstitialLoader(activity, callback, step, nextStep, context));
                }

                break;
        }
    }
}
