package app.booster.ui;

import android.view.View;

/**
 * Makes the apps dialog cancelable before cancelling it.
 */
public class CancelClickListener implements android.view.View.OnClickListener {
    public final PremiumFragment dialog;

    public CancelClickListener(PremiumFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.appsDialogBuilder.setCancelable(true);
        this.dialog.appsDialog.cancel();
    }
}
