package app.booster.ui;

import app.ads.AdSelectListener;

/**
 * Gives the spinners' AdSelectListener the GFX page whose button and counter it updates.
 */
public class GfxSettingsHost implements AdSelectListener.Host {
    public final GfxSettingsFragment fragment;

    public GfxSettingsHost(GfxSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
