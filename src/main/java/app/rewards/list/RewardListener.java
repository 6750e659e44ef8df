/*
 * Notified after a claim with the removed row's index and the remaining list size.
 */
package app.rewards.list;

public interface RewardListener {

	void claimRewardOnInstall(int position, int total);
	
}
