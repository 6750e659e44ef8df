package app.booster.ui;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses its dialog; the fragment argument is ignored.
 */
public class RewardedAdDeclineListener implements android.content.DialogInterface.OnClickListener {

    public RewardedAdDeclineListener(PremiumFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


}
