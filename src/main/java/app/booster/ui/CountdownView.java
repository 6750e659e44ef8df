/*
 * Pairs a premium fragment with the text view a countdown writes into; DateCountdownTimer casts
 * its callback back to this type to reach both.
 */
package app.booster.ui;

import android.widget.TextView;

public class CountdownView implements PremiumFragment.PremiumCallback {
    public final PremiumFragment owner;
    public final TextView timerText;

    public CountdownView(PremiumFragment owner, TextView timerText) {
        this.owner = owner;
        this.timerText = timerText;
    }
}
