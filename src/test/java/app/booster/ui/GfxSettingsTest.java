/*
 * Drives the graphics settings page end to end: each test starts the app through AppRun, opens
 * page 0, picks spinner entries as a user would and presses the apply card, then checks the game's
 * config files, saved preferences, started intents and ad callbacks. Storage access takes one of
 * two routes. On API 35 it goes through a document tree grant on Android/data, served by the
 * external storage provider over a temporary folder. On API 28 it goes through the write-storage
 * permission. Files are written off the main thread, so reads poll until the content is complete.
 */
package app.booster.ui;

import static com.rs.app.gfxtool.pubg.AppRun.buy;
import static com.rs.app.gfxtool.pubg.AppRun.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;

import com.android.externalstorage.ExternalStorageProvider;
import com.rs.app.gfxtool.pubg.AppRun;
import com.rs.app.gfxtool.pubg.MainActivity;
import com.rs.app.gfxtool.pubg.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GfxSettingsTest {
    /**
     * Path under the storage root, below which the tests expect Config/Android/UserCustom.ini and
     * SaveGames/Active.sav.
     */
    private static final String SAVED = "Android/data/com.tencent.ig/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/";

    /**
     * A fresh folder for each test serves as the primary volume's root, so files written by one
     * test are not seen by the next.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private MainActivity main;
    private GfxSettingsFragment gfx;

    private void open() throws Exception {
        main = AppRun.start();
        gfx = (GfxSettingsFragment) AppRun.page(main, 0);
    }

    /**
     * The system's documents provider and the primary volume; APPLY, "Use this folder", and the
     * picker answered with Android/data.
     */
    private void grantAndroidData() throws Exception {
        new File(storage.getRoot(), "Android/data").mkdirs();
        // The provider's root is a static field and is pointed at the temporary folder before the
        // provider is created and registered under its authority.
        ExternalStorageProvider.root = storage.getRoot();
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        info.exported = true;
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(info);
        // Registers the temporary folder as the primary, emulated, mounted volume, matching the
        // "primary" in the tree URI below.
        shadowOf(main.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", storage.getRoot(), "Internal storage", Process.myUserHandle(), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());

        // With no grant yet, apply first shows the permission dialog, and its allow button
        // launches the folder picker for a result.
        gfx.applyCard.performClick();
        AppRun.latestDialog().findViewById(R.id.allowBtn).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // Tree URI for primary:Android/data, percent-encoded as the documents provider builds it.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        AppRun.idle();
        // The app must persist the grant, so the URI turns up as the first persisted permission.
        assertEquals(tree, main.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    /**
     * The file once the apply thread has written it through.
     */
    private static String read(File file, String ending) throws Exception {
        // The apply thread may create the file before it finishes writing, so this waits first for
        // the file and then for the expected ending; a read that fails mid-write counts as not
        // yet.
        AppRun.waitFor(() -> file.exists());
        AppRun.waitFor(() -> {
            try {
                return new String(Files.readAllBytes(file.toPath())).endsWith(ending);
            } catch (Exception e) {
                return false;
            }
        });
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void applyWritesConfigThroughTreeGrantAndOpensGame() throws Exception {
        AppRun.installGame();
        open();
        grantAndroidData();
        // The expected ini lines below come from these five choices; compare the Smooth run
        // further down, where UserQualitySetting is 0 instead of 2.
        choose(gfx.resolutionSpinner, "1920X1080");
        choose(gfx.graphicsSpinner, "HD");
        choose(gfx.styleSpinner, "Realistic");
        choose(gfx.graphicsApiSpinner, "Vulkan");
        choose(gfx.fpsSpinner, "60fps");
        gfx.applyCard.performClick();

        String ini = read(new File(storage.getRoot(), SAVED + "Config/Android/UserCustom.ini"), "\n\n");
        assertTrue(ini.startsWith("[UserCustom DeviceProfile]\n+CVars=r.UserQualitySetting=2\n\n+CVars=r.ShadowQuality=1\n"));
        assertTrue(ini.contains("+CVars=r.MobileContentScaleFactor=1.5\n+CVars=r.UserVulkanSetting=1\n"));
        assertTrue(ini.contains("+CVars=r.UserHDRSetting=2\n"));
        assertFalse(ini.contains("null"));
        // The ini ends with the Vulkan line and a blank line, which is also the ending read waits
        // for.
        assertTrue(ini.endsWith("+CVars=r.UserVulkanSetting=1\n\n"));
        // Active.sav holds just the chosen fps entry and a newline.
        assertEquals("60fps\n", read(new File(storage.getRoot(), SAVED + "SaveGames/Active.sav"), "\n"));
        assertEquals("OPEN GAME", gfx.applyText.getText().toString());
        // With remember unticked, apply leaves gfx_pref empty.
        assertTrue(main.getSharedPreferences("gfx_pref", Context.MODE_PRIVATE).getAll().isEmpty());

        // The label now reads OPEN GAME, so a second press launches the game; the launch only
        // shows up after the main looper's clock is moved on, here by eight seconds.
        gfx.applyCard.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(AppRun.GAME, launch.getComponent().getPackageName());
    }

    @Test
    public void rememberedChoicesComeBackAndGoWhenRememberIsOff() throws Exception {
        AppRun.installGame();
        open();
        // Sets the balance so both premium purchases below go through without earning rewards
        // first.
        AppRun.setBalance(6);
        PremiumFragment premium = (PremiumFragment) AppRun.page(main, 2);
        buy(premium.rememberSettingsPurchaseBtn);
        buy(premium.ramOptimizerPurchaseBtn);
        AppRun.page(main, 0);
        grantAndroidData();
        gfx.rememberCheckBox.performClick();
        // Ticking the RAM optimizer, now unlocked, makes apply kill the game's background
        // processes, which the ActivityManager shadow records as the background package.
        gfx.ramCheckBox.performClick();
        choose(gfx.graphicsSpinner, "Smooth");
        choose(gfx.fpsSpinner, "90fps(if supported)");
        gfx.applyCard.performClick();
        File ini = new File(storage.getRoot(), SAVED + "Config/Android/UserCustom.ini");
        assertTrue(read(ini, "\n\n").contains("+CVars=r.UserQualitySetting=0\n"));
        // With remember ticked, apply stores the choices in gfx_pref with the settings flag true.
        assertTrue(main.getSharedPreferences("gfx_pref", Context.MODE_PRIVATE).getBoolean("settings", false));
        assertEquals(AppRun.GAME, shadowOf(main.getSystemService(ActivityManager.class)).getBackgroundPackage());

        // A restart keeps shared preferences, so the spinners, the checkbox and the OPEN GAME
        // label come back from gfx_pref.
        main = AppRun.restart();
        gfx = (GfxSettingsFragment) AppRun.page(main, 0);
        assertEquals("Smooth", gfx.graphicsSpinner.getSelectedItem());
        assertEquals("90fps(if supported)", gfx.fpsSpinner.getSelectedItem());
        assertTrue(gfx.rememberCheckBox.isChecked());
        assertEquals("OPEN GAME", gfx.applyText.getText().toString());

        gfx.rememberCheckBox.performClick();
        // Deleting the ini makes the next read wait for the file this apply writes, not the old
        // one.
        ini.delete();
        gfx.applyCard.performClick();
        read(ini, "\n\n");
        // Unticking remember and applying again clears gfx_pref.
        assertTrue(main.getSharedPreferences("gfx_pref", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void belowAndroid10WritesAfterStoragePermissionAndOffersStoreWithoutGame() throws Exception {
        open();
        // SDK_INT 28 sends apply down the pre-Android 10 path, which asks for
        // WRITE_EXTERNAL_STORAGE and writes straight to external storage; the finally block puts
        // 35 back for the rest of the test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
            gfx.applyCard.performClick();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The grant is recorded on the application, then the result is delivered by hand with
            // the request code the app used, as Robolectric does not answer permission requests
            // itself.
            main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            AppRun.idle();
            String ini = read(new File(Environment.getExternalStorageDirectory(), SAVED + "Config/Android/UserCustom.ini"), "\n\n");
            // No resolution was chosen in this test, so 0.75 is the scale factor of the default
            // entry.
            assertTrue(ini.contains("+CVars=r.MobileContentScaleFactor=0.75\n"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }

        // Drops earlier started activities so the next one read is the store intent.
        shadowOf(main).clearNextStartedActivities();
        // The game was never installed in this test, so apply ends in the PUBG not found dialog,
        // whose positive button opens the game's store page.
        gfx.applyCard.performClick();
        AlertDialog notFound = (AlertDialog) AppRun.latestDialog();
        assertEquals("PUBG not found", shadowOf(notFound).getTitle().toString());
        notFound.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("market://details?id=com.tencent.ig", shadowOf(main).getNextStartedActivity().getData().toString());
    }

    @Test
    public void everyThirdUserSelectionShowsAnAdUntilAdsAreRemoved() throws Exception {
        open();
        List<String> events = new ArrayList<>();
        // A dynamic proxy records the name of each RewardedVideoCallbacks method the ad SDK calls,
        // in order.
        Appodeal.setRewardedVideoCallbacks((RewardedVideoCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardedVideoCallbacks.class}, (proxy, method, args) -> events.add(method.getName())));
        // Startup may already fire callbacks, so the looper is drained and the list cleared before
        // counting.
        AppRun.idle();
        events.clear();
        // Two selections show nothing; the third shows a rewarded video, seen as shown, finished
        // and closed in that order.
        choose(gfx.styleSpinner, "Soft");
        choose(gfx.shadowSpinner, "Enable");
        assertTrue(events.isEmpty());
        choose(gfx.fpsSpinner, "30fps");
        assertEquals(List.of("onRewardedVideoShown", "onRewardedVideoFinished", "onRewardedVideoClosed"), events);

        events.clear();
        // A balance of 199 covers the remove-ads purchase; after it, four more selections, enough
        // to reach another third, fire no callbacks.
        AppRun.setBalance(199);
        buy(((PremiumFragment) AppRun.page(main, 2)).removeAdsPurchaseBtn);
        AppRun.page(main, 0);
        choose(gfx.styleSpinner, "Movie");
        choose(gfx.shadowSpinner, "Disable");
        choose(gfx.fpsSpinner, "40fps");
        choose(gfx.graphicsSpinner, "HDR");
        assertTrue(events.isEmpty());
    }

    @Test
    public void lockedBoxUnticksAndOpensPremium() throws Exception {
        open();
        // Without a purchase the RAM box is locked, so a tap leaves it unticked and moves the
        // pager to the premium page at index 2.
        gfx.ramCheckBox.performClick();
        AppRun.idle();
        assertFalse(gfx.ramCheckBox.isChecked());
        assertEquals(2, main.viewPager.getCurrentItem());
    }
}
