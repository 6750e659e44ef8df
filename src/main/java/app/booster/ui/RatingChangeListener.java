/*
 * Reacts to the rate-us dialog's rating bar, and only to changes the user makes. A five-star
 * rating opens the app's store listing, credits the balance through PremiumFragment's static
 * accessors, sets the stored flag, refreshes the balance label and closes the dialog. Any lower
 * rating only shows a toast and leaves the dialog open.
 */
package app.booster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.Toast;

/**
 * The rate-us reward: five stars from the user open the store page and add 10 to the balance
 * once; the stored "rate" flag then marks the reward as used.
 */
public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final PremiumFragment fragment;
    public final AlertDialog dialog;

    public RatingChangeListener(PremiumFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings set by code arrive with fromUser false and are ignored.
        if (fromUser) {
            if (rating == 5.0f) {
                String packageName = fragment.context.getPackageName();
                try {
                    // The market scheme needs a store app; without one, ActivityNotFoundException
                    // sends the user to the web listing instead.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                // A balance of 3 becomes 13.
                PremiumFragment.setBalance(fragment, PremiumFragment.getBalance(fragment) + 10);
                fragment.context.getSharedPreferences("Rate_Us_Pref", Context.MODE_PRIVATE).edit().putBoolean("rate", true).apply();
                fragment.updateBalanceText();
                dialog.dismiss();
            } else {
                Toast.makeText(fragment.context, "Thank You", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
