package com.rs.app.gfxtool.pubg;

import app.booster.ui.UnlockChecker;

/**
 * What the GFX and Premium pages show of each premium feature, taken from UnlockChecker.
 */
public class AppState {

    public static class Feature {
        /**
         * Left empty, so the Premium page keeps its layout's cost.
         */
        public String cost = "";
        public String status, time, lastDate;
        public boolean applied;

        public Feature(UnlockChecker.UnlockStatus unlock) {
            status = unlock.status;
            time = unlock.remaining;
            lastDate = unlock.expiry;
            applied = status.equals("Unlocked");
        }
    }

    public final Feature batteryOptimizer, cpuCooler, ramOptimizer, rememberSettings, removeAds, unlockAll;

    public AppState(UnlockChecker checker) {
        batteryOptimizer = new Feature(checker.status05);
        cpuCooler = new Feature(checker.status06);
        ramOptimizer = new Feature(checker.status07);
        rememberSettings = new Feature(checker.status08);
        removeAds = new Feature(checker.status09);
        unlockAll = new Feature(checker.status10);
    }
}
