/*
 * Handles a view click by making the fragment's apps dialog builder cancelable and then cancelling
 * the fragment's apps dialog.
 */
package app.booster.ui;

import android.view.View;

public class CancelClickListener implements android.view.View.OnClickListener {
    public final PremiumFragment fragment;

    public CancelClickListener(PremiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.appsDialogBuilder.setCancelable(true);
        this.fragment.appsDialog.cancel();
    }
}
