package app.booster.ui;

import android.view.View;

/**
 * Makes the not-active dialog cancelable, then cancels it.
 */
public class HideDialogClickListener implements android.view.View.OnClickListener {
    public final PremiumFragment dialog;

    public HideDialogClickListener(PremiumFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.notActiveDialog.setCancelable(true);
        this.dialog.notActiveDialog.cancel();
    }
}
