package app.booster.ui;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import ads.mediation.AdController;
import ads.util.AdUtils;

/**
 * Loads a rewarded ad behind a blocking progress dialog and adds 1.0 to the balance when a reward
 * is earned.
 */
public class RewardedAdClickListener implements android.content.DialogInterface.OnClickListener {
    public final PremiumFragment dialog;

    public RewardedAdClickListener(PremiumFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface movementDialog, int which) {
        movementDialog.dismiss();
        // Without a connection no ad is requested and the progress dialog is never shown.
        if (!AdUtils.isNetworkConnected(this.dialog.context)) {
            PremiumFragment.showNoInternetDialog(this.dialog);
            return;
        }
        this.dialog.progressDialog.setMessage("Ad loading...");
        this.dialog.progressDialog.setIndeterminate(true);
        // Not cancelable, so the progress dialog closes only through the timeout or an ad
        // callback.
        this.dialog.progressDialog.setCancelable(false);
        this.dialog.progressDialog.show();
        // gives up waiting for the ad after the timeout, and stops early when the connection drops
        final CountDownTimer progressTimeout = new CountDownTimer(130000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!AdUtils.isNetworkConnected(dialog.context)) {
                    dialog.progressDialog.cancel();
                    PremiumFragment.showNoInternetDialog(dialog);
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                dialog.progressDialog.cancel();
                PremiumFragment.showRewardMessageDialog(dialog, "Ad Not Availble!","Sorry! ad not availble at the movement please try later or try other methods for rewarded balance.");
            }
        };
        progressTimeout.start();
        AdController.startAdChain(dialog.getContext(), dialog.getActivity(), true, new AdEventListener() {
            @Override
            public void onRewardEarned() {
                dialog.progressDialog.cancel();
                // Each ad callback cancels the timeout so the "not available" dialog does not
                // appear after the ad has already been handled.
                progressTimeout.cancel();
                PremiumFragment.setBalance(dialog, PremiumFragment.getBalance(dialog) + 1.0F);
                dialog.updateBalanceText();
            }

            @Override
            public void onAdNotAvailable() {
                dialog.progressDialog.cancel();
                progressTimeout.cancel();
                PremiumFragment.showRewardMessageDialog(dialog, "Ad Not Availble!","Sorry! ad not availble at the movement please try later or try other methods for rewarded balance.");
            }

            @Override
            public void onAdDismissed() {
                dialog.progressDialog.cancel();
                progressTimeout.cancel();
                PremiumFragment.showRewardMessageDialog(dialog, "Rewarded Ad Dismissed!","Sorry! you have dismissed your reward please try again or try other mwthods for rewarded balance.");
            }
        });
    }
}
