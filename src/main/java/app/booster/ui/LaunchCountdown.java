/*
 * Runs a countdown behind a progress dialog and then launches the game package named in the code.
 * Each tick may update the dialog's message. onFinish closes the dialog and gets the launch intent
 * through GfxSettingsFragment's static mainActivity, which must be set before the timer ends.
 */
package app.booster.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.CountDownTimer;

public class LaunchCountdown extends CountDownTimer {

    public final GfxSettingsFragment owner;
    public final ProgressDialog dialog;

    public LaunchCountdown(GfxSettingsFragment owner, long millisInFuture, long countDownInterval, ProgressDialog dialog) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        dialog.cancel();
        try {
            // The package manager comes from the application context, but the launch is started
            // from the owner fragment.
            Intent launch = GfxSettingsFragment.mainActivity.getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.ig");
            // No launch intent when the game is not installed
            if (launch != null) {
                owner.startActivity(launch);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left, truncated: 3999 ms gives 3. The message changes only on a tick where
        // exactly 3 remain, and whether such a tick occurs depends on the interval passed in.
        int count = (int) (millisUntilFinished / 1000);
        if (count == 3) {
            dialog.setMessage("Applying settings...");
        }
    }
}
