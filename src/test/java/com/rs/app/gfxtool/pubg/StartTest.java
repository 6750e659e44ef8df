/*
 * Checks that, once started, the activity has set its static unlock checker, shows the RAM
 * optimizer as Locked, and holds a three-page pager with an apply button, and that the third page
 * shows a $3 balance and then a two-entry app list.
 */
package com.rs.app.gfxtool.pubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.booster.ui.GfxSettingsFragment;
import app.booster.ui.PremiumFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherHandsOverToThreePages() throws Exception {
        MainActivity main = AppRun.start();
        assertNotNull(MainActivity.unlockChecker);
        assertEquals("Locked", MainActivity.appState.ramOptimizer.status);
        assertEquals(3, main.viewPager.getAdapter().getItemCount());
        assertNotNull(main.findViewById(R.id.applyBtn));

        main.selectTab(2);
        AppRun.idle();
        assertEquals(" $3 ", ((TextView) main.findViewById(R.id.balance_txt)).getText().toString());
        // The app list is filled in later than the idle call, so the test polls for it instead of
        // asserting at once.
        AppRun.waitFor(() -> PremiumFragment.appList != null);
        assertEquals(2, PremiumFragment.appList.size());
    }
}
