/*
 * Closes the fragment's timer dialog. If a countdown is stored, it cancels that countdown and
 * clears the field, so a later start can create a new one.
 */
package app.booster.ui;

import android.view.View;

public class StopTimerClickListener implements android.view.View.OnClickListener {
    public final PremiumFragment fragment;

    public StopTimerClickListener(PremiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.timerDialog.cancel();
        if (this.fragment.countDownTimer != null) {
            this.fragment.countDownTimer.cancel();
            this.fragment.countDownTimer = null;
        }
    }
}
