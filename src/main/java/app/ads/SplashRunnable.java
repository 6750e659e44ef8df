/*
 * Holds the splash screen. It creates MainActivity's shared UnlockChecker, refreshes its statuses,
 * sleeps two seconds, then opens MainActivity with a fade and finishes the splash activity.
 */
package app.ads;

import android.content.Intent;

import com.rs.app.gfxtool.pubg.MainActivity;
import com.rs.app.gfxtool.pubg.SplashActivity;

import app.booster.ui.UnlockChecker;

public class SplashRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Navigation sits in the finally block, so it still runs if the sleep is interrupted or
        // the status refresh throws.
        try {
            // Initialize helpers, then hold the splash screen briefly
            MainActivity.unlockChecker=new UnlockChecker();
            MainActivity.unlockChecker.refreshStatuses(activity.getApplicationContext());

            Thread.sleep(2000);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Navigate to the main app screen
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish(); // close splash
        }
    }
}
