/*
 * Closes the dialog that delivered the click by cancelling it, no matter which button was pressed.
 */
package app.booster.ui;

import android.content.DialogInterface;

public class RewardNoticeOkListener implements android.content.DialogInterface.OnClickListener {

    public RewardNoticeOkListener(PremiumFragment fragment) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
