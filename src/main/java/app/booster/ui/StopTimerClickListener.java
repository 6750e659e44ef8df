package app.booster.ui;

import android.view.View;

/**
 * Closes the timer dialog and stops the running countdown.
 */
public class StopTimerClickListener implements android.view.View.OnClickListener {
    public final PremiumFragment dialog;

    public StopTimerClickListener(PremiumFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.timerDialog.cancel();
        // Nulling the field lets later code see that no countdown is running.
        if (this.dialog.countDownTimer != null) {
            this.dialog.countDownTimer.cancel();
            this.dialog.countDownTimer = null;
        }
    }
}
