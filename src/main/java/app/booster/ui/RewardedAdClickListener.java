/*
 * Runs when the user accepts a rewarded ad offer: it closes the offer dialog, checks the network,
 * shows a blocking progress dialog and starts an ad chain. A 130-second countdown, polled every
 * second, watches the request; a lost connection or the end of the countdown closes the progress
 * dialog and shows a message. Each ad callback first closes the progress dialog and stops the
 * countdown, so the timeout cannot fire after an outcome. An earned reward adds one to the stored
 * balance and refreshes its text.
 */
package app.booster.ui;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import ads.mediation.AdController;
import ads.util.AdUtils;

public class RewardedAdClickListener implements android.content.DialogInterface.OnClickListener {
    public final PremiumFragment fragment;

    public RewardedAdClickListener(PremiumFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Without a connection, neither the progress dialog nor the timer is started; the
        // no-internet dialog is shown instead.
        if (!AdUtils.isNetworkConnected(this.fragment.context)) {
            PremiumFragment.showNoInternetDialog(this.fragment);
            return;
        }
        this.fragment.progressDialog.setMessage("Ad loading...");
        this.fragment.progressDialog.setIndeterminate(true);
        // Not cancelable, so the back key cannot close the wait; only the timer or the ad
        // callbacks below close it.
        this.fragment.progressDialog.setCancelable(false);
        this.fragment.progressDialog.show();
        // gives up waiting for the ad after the timeout, and stops early when the connection drops
        final CountDownTimer progressTimeout = new CountDownTimer(130000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!AdUtils.isNetworkConnected(fragment.context)) {
                    fragment.progressDialog.cancel();
                    PremiumFragment.showNoInternetDialog(fragment);
                    // Cancelling the timer from inside onTick keeps onFinish from also showing the
                    // not-available message after the no-internet dialog.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                fragment.progressDialog.cancel();
                PremiumFragment.showRewardMessageDialog(fragment, "Ad Not Availble!","Sorry! ad not availble at the movement please try later or try other methods for rewarded balance.");
            }
        };
        // Started before the ad chain begins; progressTimeout is final so the anonymous callbacks
        // below can capture it and stop it.
        progressTimeout.start();
        AdController.startAdChain(fragment.getContext(), fragment.getActivity(), true, new AdEventListener() {
            @Override
            public void onRewardEarned() {
                fragment.progressDialog.cancel();
                progressTimeout.cancel();
                // The balance is a float, and each earned reward adds exactly 1, so 3.0 becomes
                // 4.0.
                PremiumFragment.setBalance(fragment, PremiumFragment.getBalance(fragment) + 1.0F);
                fragment.updateBalanceText();
            }

            @Override
            public void onAdNotAvailable() {
                fragment.progressDialog.cancel();
                progressTimeout.cancel();
                PremiumFragment.showRewardMessageDialog(fragment, "Ad Not Availble!","Sorry! ad not availble at the movement please try later or try other methods for rewarded balance.");
            }

            @Override
            public void onAdDismissed() {
                fragment.progressDialog.cancel();
                progressTimeout.cancel();
                PremiumFragment.showRewardMessageDialog(fragment, "Rewarded Ad Dismissed!","Sorry! you have dismissed your reward please try again or try other mwthods for rewarded balance.");
            }
        });
    }
}
