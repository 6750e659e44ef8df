/*
 * Runs a countdown that does nothing on each tick; when it ends, it dismisses the progress dialog
 * and sets the owning GFX fragment's applied flag.
 */
package app.booster.ui;

import android.app.ProgressDialog;
import android.os.CountDownTimer;

public class ApplySettingsTimer extends CountDownTimer {

    public final GfxSettingsFragment owner;
    public final ProgressDialog dialog;

    public ApplySettingsTimer(GfxSettingsFragment owner, long millisInFuture, long countDownInterval, ProgressDialog dialog) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The flag is set only after the whole countdown has run out.
        dialog.cancel();
        owner.applied = true;
    }
}
