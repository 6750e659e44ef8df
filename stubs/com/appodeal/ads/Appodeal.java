/*
 * Stand-in for the Appodeal ad SDK, an ad service that cannot run here: only what the app calls.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Ads of the types given to initialize with a non-empty app key count as loaded. Setting callbacks
 * reports the load on the main thread; show reports shown, the reward for a rewarded video, then
 * closed, or a failed show when that type is not loaded.
 */
public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    private static int loadedTypes;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static void initialize(Activity activity, String appKey, int adTypes) {
        loadedTypes = appKey == null || appKey.isEmpty() ? 0 : adTypes;
    }

    public static boolean isLoaded(int adTypes) {
        return (loadedTypes & adTypes) != 0;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
        if (isLoaded(INTERSTITIAL)) {
            new Handler(Looper.getMainLooper()).post(() -> callbacks.onInterstitialLoaded(false));
        }
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
        if (isLoaded(REWARDED_VIDEO)) {
            new Handler(Looper.getMainLooper()).post(() -> callbacks.onRewardedVideoLoaded(false));
        }
    }

    public static boolean show(Activity activity, int adTypes) {
        boolean loaded = isLoaded(adTypes);
        if (adTypes == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
            if (!loaded) {
                rewardedVideoCallbacks.onRewardedVideoShowFailed();
            } else {
                rewardedVideoCallbacks.onRewardedVideoShown();
                rewardedVideoCallbacks.onRewardedVideoFinished(1, "reward");
                rewardedVideoCallbacks.onRewardedVideoClosed(true);
            }
        } else if (adTypes == INTERSTITIAL && interstitialCallbacks != null) {
            if (!loaded) {
                interstitialCallbacks.onInterstitialShowFailed();
            } else {
                interstitialCallbacks.onInterstitialShown();
                interstitialCallbacks.onInterstitialClosed();
            }
        }
        return loaded;
    }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context);
    }
}
