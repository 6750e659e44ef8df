/*
 * Robolectric tests of the Premium page's rewarded-ad flow against a config served from a
 * temporary folder. Each test starts the app through AppRun, clicks the reward button and confirms
 * the dialog, then reads the balance text after idling the main looper. The "admob" and "appodeal"
 * preference files show which network's rewarded show time was saved, and so which network earned
 * the reward. A network turned off, an unreachable config or no connection must end in the
 * not-available or no-internet alert. Two tests drive the loader and listener objects directly,
 * and one follows the native ad holders through a Remove Ads purchase.
 */
package ads.mediation;

import static com.rs.app.gfxtool.pubg.AppRun.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.appodeal.ads.BannerView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.rs.app.gfxtool.pubg.AppRun;
import com.rs.app.gfxtool.pubg.MainActivity;
import com.rs.app.gfxtool.pubg.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.booster.ui.AdEventListener;
import app.booster.ui.PremiumFragment;
import stubserver.StaticFileServer;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    private MainActivity main;
    private PremiumFragment premium;

    /**
     * The app with the served config, each given text replaced by the one after it.
     */
    private void open(String... changes) throws Exception {
        // Each test writes its own edited copy, so the stub file itself is never changed; changes
        // come in pairs of old and new text.
        String config = new String(Files.readAllBytes(new File("stubs/files/config.json").toPath()));
        for (int i = 0; i < changes.length; i += 2) {
            config = config.replace(changes[i], changes[i + 1]);
        }
        Files.write(new File(files.getRoot(), "config.json").toPath(), config.getBytes());
        AdController.configUrl = new StaticFileServer(files.getRoot()).url("config.json");
        main = AppRun.start();
        // Page 2 is the Premium page, the third of MainActivity's pages.
        premium = (PremiumFragment) AppRun.page(main, 2);
    }

    private void requestRewardedAd() {
        premium.getView().findViewById(R.id.ads_reward).performClick();
        // The positive button of the confirmation alert starts the ad request.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    private String balance() throws Exception {
        // Four seconds of main-looper time lets posted callbacks, such as crediting the reward,
        // run before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return premium.balanceTxt.getText().toString();
    }

    @Test
    public void admobRewardCreditsOneThenTheCoolDownMovesOnToAppodeal() throws Exception {
        open();
        requestRewardedAd();
        assertTrue(premium.progressDialog.isShowing());
        AppRun.waitFor(() -> AdController.config != null);
        // The balance starts at $3, as the unreachable-config test shows, so one reward reads " $4
        // ".
        assertEquals(" $4 ", balance());
        assertFalse(premium.progressDialog.isShowing());
        assertTrue(main.getSharedPreferences("admob", Context.MODE_PRIVATE).contains("1"));
        assertFalse(main.getSharedPreferences("appodeal", Context.MODE_PRIVATE).contains("1"));

        // AdMob's show time is now recorded, so the second request passes to Appodeal and the
        // balance reaches $5.
        requestRewardedAd();
        assertEquals(" $5 ", balance());
        assertTrue(main.getSharedPreferences("appodeal", Context.MODE_PRIVATE).contains("1"));
    }

    @Test
    public void admobWaitsOutTheConfiguredPlacementInterval() throws Exception {
        // Appodeal is turned off and the placement interval raised from 6 to 12, so the second
        // request has no network that may show and the balance stays at $4.
        open("\"Appodeal\": true", "\"Appodeal\": false", "Interval\": 6", "Interval\": 12");
        requestRewardedAd();
        AppRun.waitFor(() -> AdController.config != null);
        assertEquals(" $4 ", balance());
        assertEquals(12, AdController.globalPlacementInterval);

        requestRewardedAd();
        assertTrue(shadowOf(latestAlert()).getTitle().toString().contains("Ad Not Availble!"));
        assertEquals(" $4 ", balance());
    }

    @Test
    public void withAdmobOffTheRewardComesFromAppodeal() throws Exception {
        open("\"Admob\": true", "\"Admob\": false");
        requestRewardedAd();
        AppRun.waitFor(() -> AdController.config != null);
        assertEquals(" $4 ", balance());
        assertTrue(main.getSharedPreferences("appodeal", Context.MODE_PRIVATE).contains("1"));
        assertFalse(main.getSharedPreferences("admob", Context.MODE_PRIVATE).contains("1"));
    }

    @Test
    public void aChainWithNoNetworkLeftEndsInAdNotAvailable() throws Exception {
        // Replacing every true with false turns off every network, so the chain runs out before
        // any ad.
        open("true", "false");
        requestRewardedAd();
        AppRun.waitFor(() -> AdController.config != null);
        assertFalse(premium.progressDialog.isShowing());
        assertTrue(shadowOf(latestAlert()).getTitle().toString().contains("Ad Not Availble!"));
    }

    @Test
    public void anUnreachableConfigEndsInAdNotAvailable() throws Exception {
        open();
        // Switched after start, so the app opens normally but the rewarded request finds no config
        // and credits nothing.
        AdController.configUrl = AppRun.server().url("missing.json");
        requestRewardedAd();
        AppRun.waitFor(() -> !premium.progressDialog.isShowing());
        assertNull(AdController.config);
        assertTrue(shadowOf(latestAlert()).getTitle().toString().contains("Ad Not Availble!"));
        assertEquals(" $3 ", premium.balanceTxt.getText().toString());
    }

    @Test
    public void withoutConnectionNoAdIsAskedFor() throws Exception {
        open();
        // A null active network makes isNetworkConnected false; the half-second wait and idle give
        // any stray config fetch time to land, and config staying null shows none was started.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        requestRewardedAd();
        assertEquals("No Internet Connection!", shadowOf(latestAlert()).getTitle().toString());
        assertFalse(premium.progressDialog.isShowing());
        Thread.sleep(500);
        AppRun.idle();
        assertNull(AdController.config);
    }

    @Test
    public void aLoadedInterstitialShowsOnceAndAVideoClickEarnsNothing() throws Exception {
        main = AppRun.start();
        // One-element arrays let the anonymous classes below change the counts.
        int[] shows = {0};
        boolean[] earned = {false};
        AdEventListener listener = new AdEventListener() {
            public void onRewardEarned() {
                earned[0] = true;
            }

            public void onAdNotAvailable() {
            }

            public void onAdDismissed() {
            }
        };
        // onAdLoaded is called directly with an ad whose show only counts calls, so no real ad is
        // loaded.
        new InterstitialLoader(AdController.defaultStep, 4, main, main, listener).onAdLoaded(new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shows[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, shows[0]);

        // Clicking the rewarded video alone must not call onRewardEarned.
        new RewardedVideoListener(AdController.defaultStep, 4, main, main, listener).onRewardedVideoClicked();
        assertFalse(earned[0]);
    }

    @Test
    public void pagesShowTheNativeAdUntilRemoveAdsIsBought() throws Exception {
        open();
        LinearLayout gfxHolder = AppRun.page(main, 0).getView().findViewById(R.id.nativeAdHolder);
        assertEquals(View.VISIBLE, gfxHolder.getVisibility());
        assertTrue(gfxHolder.getChildAt(0) instanceof BannerView);
        LinearLayout aboutHolder = AppRun.page(main, 1).getView().findViewById(R.id.nativeAdHolder);
        assertEquals(aboutHolder, main.nativeAdHolder);
        assertTrue(aboutHolder.getChildAt(0) instanceof BannerView);

        // The balance the Remove Ads purchase below is made from.
        AppRun.setBalance(199);
        AppRun.page(main, 2);
        // Leaving the About page hides its holder.
        assertEquals(View.GONE, aboutHolder.getVisibility());
        AppRun.buy(premium.removeAdsPurchaseBtn);
        AppRun.page(main, 0);
        // With ads disabled, showNativeAd adds no banner, so the GFX holder stays hidden and empty
        // on return.
        assertEquals(View.GONE, gfxHolder.getVisibility());
        assertEquals(0, gfxHolder.getChildCount());
        AppRun.page(main, 1);
        assertEquals(View.GONE, aboutHolder.getVisibility());
    }
}
