/*
 * Checks the About page against a device the test controls: total memory is set on the
 * ActivityManager shadow before the app starts, the other rows come from the Robolectric runtime,
 * and the rating bar answers a low and a full score differently.
 */
package app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Build;

import com.rs.app.gfxtool.pubg.AppRun;
import com.rs.app.gfxtool.pubg.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsThisDeviceAndOpensTheStoreOnFiveStars() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 6 × 1024³ bytes is the total the RAM row must show as "6.0 GB".
        memory.totalMem = 6L * 1024 * 1024 * 1024;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        MainActivity main = AppRun.start();
        AboutFragment about = (AboutFragment) AppRun.page(main, 1);

        assertEquals(Build.BRAND, about.deviceName.getText().toString());
        assertEquals("35", about.apiLevel.getText().toString());
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), about.cpuCore.getText().toString());
        assertEquals("6.0 GB", about.ram.getText().toString());
        assertEquals("320 x 470", about.display.getText().toString());
        assertEquals("60 Hz", about.refreshRate.getText().toString());
        assertEquals("160 dpi", about.density.getText().toString());

        // Three stars only thank the user with a toast, while five stars start a view intent for
        // the app's own store page.
        AppRun.rate(about.ratingBar, 3);
        assertEquals("Thank You", ShadowToast.getTextOfLatestToast());
        AppRun.rate(about.ratingBar, 5);
        assertEquals("market://details?id=com.rs.app.gfxtool.pubg", shadowOf(main).getNextStartedActivity().getData().toString());
    }
}
