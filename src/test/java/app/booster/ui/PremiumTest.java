/*
 * Exercises the premium page's reward economy: the balance kept in BalancePref, timed unlocks
 * stored through UnlockStorage and recounted by MainActivity.unlockChecker, a gift with a wait
 * between claims, a rate-us reward, and install rewards for apps named in the served app list.
 * Tests buy through AppRun.buy and read results from the fragment's views, from
 * MainActivity.appState and from shared preferences. Time is moved by rewriting stored timestamps
 * rather than by waiting, so each check follows a refresh or a click that rereads them.
 */
package app.booster.ui;

import static com.rs.app.gfxtool.pubg.AppRun.buy;
import static com.rs.app.gfxtool.pubg.AppRun.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.app.gfxtool.pubg.AppRun;
import com.rs.app.gfxtool.pubg.MainActivity;
import com.rs.app.gfxtool.pubg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.gfx.tool.core.feature.premium.unlock.StoredUnlock;
import app.gfx.tool.core.feature.premium.unlock.UnlockStorage;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Milliseconds in a day, used to age unlocks and to predict expiry dates.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private MainActivity main;
    private PremiumFragment premium;

    private void open() throws Exception {
        main = AppRun.start();
        premium = (PremiumFragment) AppRun.page(main, 2);
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private String balance() {
        return premium.balanceTxt.getText().toString();
    }

    @Test
    public void buyingSpendsBalanceAndShowsTheUnlockAtOnce() throws Exception {
        open();
        // A new start has $3, shown with a space on each side.
        assertEquals(" $3 ", balance());
        // The RAM optimizer costs $1 here: the balance goes from 3 to 2, the unlock runs for 7
        // days with its end date shown as dd/MM/yyyy in the default zone, and the button then
        // offers to extend.
        buy(premium.ramOptimizerPurchaseBtn);
        assertEquals(" $2 ", balance());
        assertEquals("Unlocked", premium.ramOptimizerStatusTxt.getText().toString());
        assertEquals("7 Days remaining", premium.ramOptimizerTimeTxt.getText().toString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 7 * DAY)),
                premium.ramOptimizerLastDateTxt.getText().toString());
        assertEquals("Extend Limit", premium.ramOptimizerPurchaseBtn.getText().toString());
        // The settings page reads the same state, tagging its RAM box Unlocked while the CPU box
        // stays Locked.
        GfxSettingsFragment gfx = (GfxSettingsFragment) AppRun.page(main, 0);
        assertEquals("Unlocked", gfx.ramCheckBox.getTag());
        assertEquals("Locked", gfx.cpuCheckBox.getTag());

        AppRun.page(main, 2);
        // Unlock all needs more than $2, so the alert says so and the balance and ad flag stay as
        // they were.
        buy(premium.unlockAllPurchaseBtn);
        assertTrue(title(latestAlert()).contains("Insufficient Reward Balance!"));
        assertEquals(" $2 ", balance());
        assertFalse(MainActivity.adsDisabled);

        // At 320 the purchase leaves $0, unlocks the CPU cooler, sets remove ads to Life Time,
        // disables ads and hides the separate remove-ads button.
        AppRun.setBalance(320);
        buy(premium.unlockAllPurchaseBtn);
        assertEquals(" $0 ", balance());
        assertTrue(MainActivity.adsDisabled);
        assertEquals("Unlocked", premium.cpuCoolerStatusTxt.getText().toString());
        assertEquals("Life Time", premium.removeAdsTimeTxt.getText().toString());
        assertEquals(View.GONE, premium.removeAdsPurchaseBtn.getVisibility());
    }

    /**
     * Moves the stored unlock back in time, as if the clock had moved on by that much.
     */
    private void age(String plan, long millis) {
        // Both timestamps are kept as decimal strings, so they are parsed, shifted and saved back;
        // refreshStatuses then recomputes status and remaining time from them.
        Context context = RuntimeEnvironment.getApplication();
        StoredUnlock record = UnlockStorage.load(context, plan);
        record.startTime = String.valueOf(Long.parseLong(record.startTime) - millis);
        record.expiry = String.valueOf(Long.parseLong(record.expiry) - millis);
        UnlockStorage.save(context, plan, record);
        MainActivity.unlockChecker.refreshStatuses(context);
    }

    @Test
    public void unlockCountsDownByDaysAndLocksWhenItRunsOut() throws Exception {
        open();
        buy(premium.ramOptimizerPurchaseBtn);
        // A second purchase extends the first, so 7 days plus 7 gives 14.
        buy(premium.ramOptimizerPurchaseBtn);
        assertEquals("14 Days remaining", MainActivity.appState.ramOptimizer.time);

        // Shifting by two days and a minute leaves 11 days 23 h 59 min, shown as 12, so partial
        // days round up.
        age("0x07f", 2 * DAY + 60000);
        assertEquals("12 Days remaining", MainActivity.appState.ramOptimizer.time);
        // Eleven more days leave 23 h 59 min, shown as 1 Day in the singular, and a refresh still
        // finds the plan Unlocked.
        age("0x07f", 11 * DAY);
        assertEquals("1 Day remaining", MainActivity.appState.ramOptimizer.time);
        MainActivity.unlockChecker.refreshStatuses(RuntimeEnvironment.getApplication());
        assertEquals("Unlocked", MainActivity.appState.ramOptimizer.status);
        // One more day passes the expiry: the plan locks and its stored remaining count drops to
        // "0".
        age("0x07f", DAY);
        assertEquals("Locked", MainActivity.appState.ramOptimizer.status);
        assertEquals("0", UnlockStorage.load(RuntimeEnvironment.getApplication(), "0x07f").remaining);
    }

    @Test
    public void removeAdsCountsYearsAndDisablesAdsUntilItRunsOut() throws Exception {
        open();
        AppRun.setBalance(199);
        buy(premium.removeAdsPurchaseBtn);
        // Remove ads is counted in years; moving it back 367 days puts it past one year, so it
        // locks and ads come back.
        assertEquals("1 Year remaining", MainActivity.appState.removeAds.time);
        assertTrue(MainActivity.adsDisabled);
        age("0x09f", 367 * DAY);
        assertEquals("Locked", MainActivity.appState.removeAds.status);
        assertFalse(MainActivity.adsDisabled);
    }

    private void setGiftTime(long time) {
        // The gift's next allowed time lives in RewardTime under key "1" as epoch milliseconds;
        // commit writes it at once so the next click reads it.
        main.getSharedPreferences("RewardTime", Context.MODE_PRIVATE).edit().putLong("1", time).commit();
    }

    private long giftTime() {
        return main.getSharedPreferences("RewardTime", Context.MODE_PRIVATE).getLong("1", 0);
    }

    private void claimGift(String amount) {
        // Claiming shows giftClaimedDialog with the amount; closing it with its cancel button and
        // draining the looper lets the credit reach the balance label.
        premium.getView().findViewById(R.id.gift_reward).performClick();
        assertTrue(premium.giftClaimedDialog.isShowing());
        assertEquals(amount, ((TextView) premium.giftClaimedLayout.findViewById(R.id.reward_txt)).getText().toString());
        premium.giftClaimedLayout.findViewById(R.id.cancelBtn).performClick();
        AppRun.idle();
    }

    @Test
    public void giftCreditsInTurnThenWaitsTwentyMinutes() throws Exception {
        open();
        // Amounts rise with each claim: 0.20 takes $3 to $3.2, and the next 0.40 takes it to $3.6.
        claimGift("0.20");
        assertEquals(" $3.2 ", balance());

        // Straight after a claim the gift is waiting, so a tap shows the timer instead of
        // crediting.
        premium.getView().findViewById(R.id.gift_reward).performClick();
        assertTrue(premium.timerDialog.isShowing());
        assertFalse(premium.giftClaimedDialog.isShowing());
        premium.timerLayout.findViewById(R.id.cancelBtn).performClick();

        // Moving the stored time back twenty minutes ends the wait.
        setGiftTime(giftTime() - 20 * 60 * 1000);
        claimGift("0.40");
        assertEquals(" $3.6 ", balance());

        // With the time half an hour further on, a tap shows notActiveDialog; its reason dialog
        // gives the stored time as hh:mm:ss and nothing is credited.
        setGiftTime(giftTime() + 30 * 60 * 1000);
        premium.getView().findViewById(R.id.gift_reward).performClick();
        assertTrue(premium.notActiveDialog.isShowing());
        premium.notActiveLayout.findViewById(R.id.reaonBtn).performClick();
        assertTrue(premium.reasonDialog.isShowing());
        String finalTime = ((TextView) premium.reasonLayout.findViewById(R.id.gift_final_time_txt)).getText().toString();
        assertEquals(new SimpleDateFormat("hh:mm:ss").format(new Date(giftTime())), finalTime);
        assertEquals(" $3.6 ", balance());
    }

    @Test
    public void giftCountdownShowsTheTimeLeftInAHalfHourZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is UTC+5:30, so a remaining time formatted as a time of day in the default
        // zone would be off by the half hour; ten minutes ahead must read 09:5x or 10:00,
        // depending on how long the click took.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            open();
            setGiftTime(System.currentTimeMillis() + 10 * 60 * 1000);
            premium.getView().findViewById(R.id.gift_reward).performClick();
            AppRun.idle();
            String left = ((TextView) premium.timerLayout.findViewById(R.id.reward_txt)).getText().toString();
            assertTrue(left, left.matches("09:5\\d|10:00"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void fiveStarsCreditTenOnce() throws Exception {
        open();
        // In the rate-us dialog, three stars give a toast and no credit, while five stars open the
        // store page, add $10 and close the dialog.
        premium.getView().findViewById(R.id.rate_us_reward).performClick();
        AlertDialog rating = latestAlert();
        RatingBar bar = rating.findViewById(R.id.ratingBar);
        AppRun.rate(bar, 3);
        assertEquals("Thank You", ShadowToast.getTextOfLatestToast());
        assertEquals(" $3 ", balance());

        AppRun.rate(bar, 5);
        assertEquals("market://details?id=com.rs.app.gfxtool.pubg", shadowOf(main).getNextStartedActivity().getData().toString());
        assertEquals(" $13 ", balance());
        assertFalse(rating.isShowing());

        // The reward pays once, so pressing again shows the inactive alert.
        premium.getView().findViewById(R.id.rate_us_reward).performClick();
        assertEquals("Sorry, Rate-Us Currently Inactive!", title(latestAlert()));
    }

    /**
     * Registers a bare package on the package manager shadow, so the app's install check finds it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private RecyclerView.ViewHolder openAppsDialog(int row) throws Exception {
        // appList is filled in the background from the served apps.json, so the dialog is only
        // opened once it is set.
        AppRun.waitFor(() -> PremiumFragment.appList != null);
        premium.getView().findViewById(R.id.install_reward).performClick();
        AppRun.idle();
        assertTrue(premium.appsDialog.isShowing());
        return premium.appsRecyclerView.findViewHolderForAdapterPosition(row);
    }

    private void claim(RecyclerView.ViewHolder row) {
        Button claim = row.itemView.findViewById(R.id.btn);
        // Installed rows offer a claim padded with two spaces each side, where rows not installed
        // read " INSTALL "; claiming shows an alert that is closed by its cancel button.
        assertEquals("  Claim Reward  ", claim.getText().toString());
        claim.performClick();
        latestAlert().findViewById(R.id.cancelBtn).performClick();
        AppRun.idle();
    }

    @Test
    public void installedAppsFromTheServedListCanBeClaimedOnce() throws Exception {
        // Installed before the start, so row 0 of the served list is claimable while row 1 is not
        // installed.
        install("com.example.speedbooster");
        open();
        RecyclerView.ViewHolder missing = openAppsDialog(1);
        Button installButton = missing.itemView.findViewById(R.id.btn);
        assertEquals(" INSTALL ", installButton.getText().toString());
        installButton.performClick();
        assertEquals("market://details?id=com.example.gamerecorder", shadowOf(main).getNextStartedActivity().getData().toString());

        // Claiming credits $0.10 and removes the row, leaving one.
        claim(premium.appsRecyclerView.findViewHolderForAdapterPosition(0));
        assertEquals(" $3.1 ", balance());
        assertEquals(1, premium.appAdapter.getItemCount());
        premium.appsLayout.findViewById(R.id.cancelBtn).performClick();

        // After a restart the list is fetched again, and waiting for entry 1 to read installed
        // covers that load; the claimed entry stays out, so the one remaining row sits at position
        // 0.
        install("com.example.gamerecorder");
        main = AppRun.restart();
        premium = (PremiumFragment) AppRun.page(main, 2);
        AppRun.waitFor(() -> PremiumFragment.appList.get(1).status.equals("installed"));
        claim(openAppsDialog(0));
        assertEquals(" $3.2 ", balance());
        // With nothing left to claim, the apps dialog closes and the inactive alert is the latest
        // one.
        assertFalse(premium.appsDialog.isShowing());
        assertEquals("Sorry, Install App Reward Inactive!", title(latestAlert()));
    }
}
