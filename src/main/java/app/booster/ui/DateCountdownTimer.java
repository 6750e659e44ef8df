/*
 * Counts down a fixed span. On each tick it writes the time left, formatted through the given date
 * format, into the countdown view's text. When it finishes, it closes the owner's timer dialog and
 * shows the gift-claimed dialog.
 */
package app.booster.ui;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCountdownTimer extends CountDownTimer {
    public final PremiumFragment.PremiumCallback holder;
    public final SimpleDateFormat dateFormat;

    public DateCountdownTimer(PremiumFragment fragment, long millis, long interval, PremiumFragment.PremiumCallback holder, SimpleDateFormat dateFormat) {
        super(millis, interval);
        this.holder = holder;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onFinish() {
        // The holder must be a CountdownView; any other PremiumCallback makes this cast throw
        // ClassCastException.
        CountdownView view = (CountdownView) this.holder;
        view.owner.timerDialog.cancel();
        view.owner.showGiftClaimedDialog();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ((CountdownView) this.holder).timerText.setText(this.dateFormat.format(new Date(millisUntilFinished)));
    }
}
