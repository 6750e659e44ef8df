/*
 * When the bound view is clicked, makes the fragment's not-active dialog cancelable again and then
 * cancels it.
 */
package app.booster.ui;

import android.view.View;

public class HideDialogClickListener implements android.view.View.OnClickListener {
    public final PremiumFragment fragment;

    public HideDialogClickListener(PremiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.notActiveDialog.setCancelable(true);
        this.fragment.notActiveDialog.cancel();
    }
}
