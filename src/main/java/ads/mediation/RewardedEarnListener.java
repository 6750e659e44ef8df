/*
 * Passes the reward event from a shown rewarded ad to the app callback, cast to AdEventListener.
 * RewardedTimer hands a new instance to show() each time it shows an ad.
 */
package ads.mediation;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.booster.ui.AdEventListener;

public final class RewardedEarnListener implements OnUserEarnedRewardListener {
    public final AdController.AdCallback callback;

    public RewardedEarnListener(AdController.AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        ((AdEventListener) callback).onRewarded();
    }
}
