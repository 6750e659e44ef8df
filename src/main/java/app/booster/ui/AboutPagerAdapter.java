/*
 * Supplies three pages to a ViewPager2: GFX settings, About and Premium. createFragment builds
 * each page when asked, injects the ad callback and ad host into the first two, and keeps
 * references to the latest instances in public fields.
 */
package app.booster.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ads.AdCallback;
import app.ads.AdHost;

public class AboutPagerAdapter extends FragmentStateAdapter {

    public AboutFragment aboutFragment;
    public Activity activity;
    public AdCallback callback;
    public AdHost mainHost;
    /**
     * Never assigned in the constructor; createFragment sets it when it makes the GFX page.
     */
    public GfxSettingsFragment gfxFragment;

    /**
     * fa owns the pages; the other arguments are stored and later handed to the pages that need
     * them.
     */
    public AboutPagerAdapter(FragmentActivity fa, Activity activity, AdCallback callback, AdHost mainHost) {
        super(fa);
        this.activity = activity;
        this.callback = callback;
        this.mainHost = mainHost;
    }

    @Override
    public int getItemCount() {
        // Fixed count; it must match the positions that createFragment handles.
        return 3;
    }

    /**
     * 0 is the GFX settings page, 1 the About page and 2 the Premium page.
     */
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                gfxFragment = new GfxSettingsFragment();
                gfxFragment.host = callback;
                gfxFragment.adHost = mainHost;
                return gfxFragment;
            case 1:
                aboutFragment = new AboutFragment();
                aboutFragment.host = mainHost;
                return aboutFragment;
            // Any position other than 0 or 1 yields a new Premium page.
            default:
                return new PremiumFragment();
        }
    }

}
