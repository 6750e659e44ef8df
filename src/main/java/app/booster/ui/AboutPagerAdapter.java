package app.booster.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ads.AdCallback;
import app.ads.AdHost;

/**
 * Pager with a fixed three pages.
 */
public class AboutPagerAdapter extends FragmentStateAdapter {

    public AboutFragment aboutFragment;
    public Activity activity;
    public AdCallback deviceInfo;
    public AdHost mainHost;
    /**
     * Never assigned in the constructor, so it stays null until set from outside.
     */
    public GfxSettingsFragment host;

    public AboutPagerAdapter(FragmentActivity fa, Activity act, AdCallback device, AdHost mainHost) {
        super(fa);
        activity = act;
        deviceInfo = device;
        this.mainHost = mainHost;
    }

    @Override
    public int getItemCount() {
        // Fixed page count; it must match the number of pages the pager can produce.
        return 3;
    }

}
