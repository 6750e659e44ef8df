/*
 * Handles confirmation of spending reward balance on a feature. If the balance covers the integer
 * amount, it deducts the cost, stores the feature as unlocked, refreshes the shared unlock
 * statuses and updates the fragment's views. Otherwise it builds and shows an insufficient-balance
 * alert and leaves the balance untouched.
 */
package app.booster.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

import com.rs.app.gfxtool.pubg.MainActivity;
import com.rs.app.gfxtool.pubg.R;

import app.gfx.tool.core.feature.premium.unlock.UnlockStorage;

public class SpendRewardClickListener implements android.content.DialogInterface.OnClickListener {
    public final PremiumFragment dialog;
    public final String amount;
    public final String feature;

    public SpendRewardClickListener(PremiumFragment dialog, String amount, String feature) {
        this.dialog = dialog;
        this.amount = amount;
        this.feature = feature;
    }

    @Override
    public void onClick(DialogInterface movementDialog, int which) {
        movementDialog.dismiss();
        // amount must parse as an integer, or parseInt throws NumberFormatException before
        // anything changes; with balance 5.0 and amount "3", 5.0 >= 3 holds and the balance
        // becomes 2.0.
        if (PremiumFragment.getBalance(dialog) >= Integer.parseInt(amount)) {
            PremiumFragment.setBalance(dialog, PremiumFragment.getBalance(dialog) - Integer.parseInt(amount));
            // The order matters: the unlock is saved before MainActivity's shared checker re-reads
            // storage, and the fragment's views are refreshed only after that.
            UnlockStorage.save(dialog.getContext(), feature,null);
            MainActivity.unlockChecker.refreshStatuses(dialog.getContext());
            dialog.updateUnlockStatus();
            dialog.updateBalanceText();
        } else {
            // The title places the warning text between two copies of the rewardTittle string.
            SpannableStringBuilder spannableTitle = new SpannableStringBuilder();
            android.app.AlertDialog.Builder movementDialogBuilder = new android.app.AlertDialog.Builder(dialog.getActivity(), R.style.MatrialAlertDialogRounded);
            spannableTitle.append(dialog.getResources().getString(R.string.rewardTittle));
            spannableTitle.append(" Insufficient Reward Balance! ");
            spannableTitle.append(dialog.getResources().getString(R.string.rewardTittle));
            movementDialogBuilder.setTitle(spannableTitle);
            movementDialogBuilder.setMessage("Sorry! your current reward balance is insufficient for the specified feature.\n\n\"Please earn rewarded balance by clicking the below buttons at the bottom and try again\".");
            movementDialogBuilder.setPositiveButton("OK", new InsufficientBalanceOkListener(dialog));
            AlertDialog movementDialog2 = movementDialogBuilder.create();
            movementDialog2.show();
            // -1 is DialogInterface.BUTTON_POSITIVE; the colour is applied after show, once the
            // dialog has built its buttons.
            movementDialog2.getButton(-1).setTextColor(dialog.getResources().getColor(R.color.app_text_color));
        }
    }
}
