package com.rs.app.gfxtool.pubg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import ads.mediation.AdController;
import ads.mediation.AdLoader;
import app.booster.ui.PremiumFragment;

import stubserver.StaticFileServer;

/**
 * Runs the app as a user starts it: the launcher, its hand-over, then the main screen, with the
 * remote files served by the stand-in server.
 */
public final class AppRun {
    public static StaticFileServer server;

    public static StaticFileServer server() throws Exception {
        if (server == null) {
            server = new StaticFileServer(new File("stubs/files"));
        }
        return server;
    }

    public static final String GAME = "com.tencent.ig";

    /**
     * Resets what the app keeps in static fields, as a new process would have it.
     */
    public static MainActivity start() throws Exception {
        AdController.config = null;
        AdController.admobEnabled = false;
        AdController.appodealEnabled = true;
        AdController.globalPlacementInterval = 6;
        AdLoader.rewardedAd = null;
        AdLoader.rewardedInterstitialAd = null;
        AdLoader.interstitialAd = null;
        PremiumFragment.appList = null;
        return restart();
    }

    /**
     * Starts the app again, keeping what it has stored.
     */
    public static MainActivity restart() throws Exception {
        MainActivity.appListUrl = server().url("apps.json");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    public static Fragment page(MainActivity main, int position) {
        main.selectTab(position);
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * A purchase button pressed and its dialog answered YES.
     */
    public static void buy(View purchaseButton) {
        purchaseButton.performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A selection the user makes: a touch on the spinner, then the choice.
     */
    public static void choose(Spinner spinner, String entry) {
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        String[] entries = new String[spinner.getCount()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = spinner.getItemAtPosition(i).toString();
        }
        spinner.setSelection(Arrays.asList(entries).indexOf(entry));
        idle();
    }

    /**
     * The user's own stars on a rating bar.
     */
    public static void rate(RatingBar bar, float stars) {
        bar.setRating(stars);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        idle();
    }

    /**
     * The game, installed with its launcher activity.
     */
    public static void installGame() {
        ComponentName game = new ComponentName(GAME, GAME + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, launcher);
    }

    /**
     * Reward balance for a test that buys what the app's own rewards would take long to earn.
     */
    public static void setBalance(float dollars) {
        RuntimeEnvironment.getApplication().getSharedPreferences("BalancePref", Context.MODE_PRIVATE).edit().putFloat("key", dollars).commit();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
