/*
 * Fills the six time and date text views in the fragment's reason layout from one RewardInfo,
 * pairing its expiry, last and current device values, and then shows the reason dialog. The fields
 * are read on every click, so changes to the RewardInfo appear the next time it is clicked.
 */
package app.booster.ui;

import android.view.View;
import android.widget.TextView;

import com.rs.app.gfxtool.pubg.R;

public class ShowGiftDetailsListener implements android.view.View.OnClickListener {
    public final PremiumFragment fragment;
    public final PremiumFragment.RewardInfo details;

    public ShowGiftDetailsListener(PremiumFragment fragment, PremiumFragment.RewardInfo details) {
        this.fragment = fragment;
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        ((TextView) this.fragment.reasonLayout.findViewById(R.id.gift_initial_time_txt)).setText(this.details.expiryTime);
        ((TextView) this.fragment.reasonLayout.findViewById(R.id.gift_initial_date_txt)).setText(this.details.expiryDate);
        ((TextView) this.fragment.reasonLayout.findViewById(R.id.gift_final_time_txt)).setText(this.details.lastTime);
        ((TextView) this.fragment.reasonLayout.findViewById(R.id.gift_final_date_txt)).setText(this.details.lastDate);
        ((TextView) this.fragment.reasonLayout.findViewById(R.id.gift_device_time_txt)).setText(this.details.nowTime);
        ((TextView) this.fragment.reasonLayout.findViewById(R.id.gift_device_date_txt)).setText(this.details.nowDate);
        // The views are filled before show, so the dialog never opens with values left over from
        // an earlier gift.
        this.fragment.reasonDialog.show();
        // This listener is set again on every click, and setOnClickListener replaces the earlier
        // one, so the close button never holds more than one.
        this.fragment.reasonLayout.findViewById(R.id.cancelBtn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowGiftDetailsListener.this.fragment.reasonDialog.cancel();
            }
        });
    }
}
