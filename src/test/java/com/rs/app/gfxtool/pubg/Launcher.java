/*
 * Starts the app through AppRun, with the ad configuration URL pointed at AppRun's local server,
 * then selects each of the three tabs in turn and prints the visible text of that page, found by
 * walking its view tree depth first.
 */
package com.rs.app.gfxtool.pubg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.mediation.AdController;

/**
 * The start command (see README): runs the app in Robolectric from its launcher, through the
 * splash, and prints what each page of the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // This is set before AppRun.start, so the static value is already in place when the app
        // starts.
        AdController.configUrl = AppRun.server().url("config.json");
        MainActivity main = AppRun.start();
        String[] pages = {"GFX settings", "About", "Premium"};
        for (int page = 0; page < pages.length; page++) {
            main.selectTab(page);
            AppRun.idle();
            System.out.println("== " + pages[page]);
            // Each page's fragment is looked up by the tag "f" plus its index, so the Premium page
            // is "f2".
            print(main.getSupportFragmentManager().findFragmentByTag("f" + page).getView());
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Spinner is tested first because a Spinner is itself a ViewGroup and would otherwise be
        // walked as children.
        if (view instanceof Spinner) {
            System.out.println("[" + ((Spinner) view).getSelectedItem() + " v]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
