/*
 * Hosts the pager with the GFX, About and Premium pages, and starts both ad SDKs and the
 * install-reward list fetch when created. Static fields hold the state the pages share:
 * updateState rebuilds appState from UnlockChecker and derives adsDisabled from it. showNativeAd
 * consults adsDisabled before putting an Appodeal banner in a page's holder. The activity serves
 * as its own AdHost, AdCallback and AdResultListener, so the fetched list comes back through
 * onAdsResultReceived. There each app is marked by install status, and the list is then published
 * to PremiumFragment.appList.
 */
package com.rs.app.gfxtool.pubg;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;

import ads.mediation.InitListener;
import app.ads.AdCallback;
import app.ads.AdHost;
import app.ads.AdResultListener;
import app.booster.ui.AboutPagerAdapter;
import app.booster.ui.PremiumFragment;
import app.booster.ui.UnlockChecker;
import app.rewards.list.AppInfo;
import app.rewards.list.AppListType;
import app.rewards.list.CallbackResultHandler;
import app.rewards.list.FetchTask;

/**
 * The three pages (GFX settings, About, Premium) and the state they share.
 */
public class MainActivity extends AppCompatActivity implements AdHost, AdCallback, AdResultListener {

    /**
     * Filled by SplashRunnable before this activity starts.
     */
    public static UnlockChecker unlockChecker;
    /**
     * Rebuilt by updateState on every UnlockChecker.refreshStatuses.
     */
    public static AppState appState;
    /**
     * True once Remove Ads or Unlock All is unlocked; false until updateState first runs.
     */
    public static boolean adsDisabled;

    /**
     * Where FetchTask reads the install-reward app list from.
     */
    public static String appListUrl = "https://drive.google.com/uc?export=download&id=APP_LIST_FILE_ID";
    public static String appodealAppKey = "APPODEAL_APP_KEY";

    /**
     * The shown page's native ad holder; the pages clear it when paused.
     */
    public LinearLayout nativeAdHolder;
    public ViewPager2 viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, new InitListener());
        Appodeal.initialize(this, appodealAppKey, Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO | Appodeal.BANNER_VIEW);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new AboutPagerAdapter(this, this, this, this));
        new FetchTask(new CallbackResultHandler(this)).execute(appListUrl);
    }

    public static void updateState(UnlockChecker checker) {
        appState = new AppState(checker);
        adsDisabled = appState.removeAds.applied || appState.unlockAll.applied;
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    public void showNativeAd(LinearLayout holder) {
        // Recorded even when ads are off, so nativeAdHolder names the last page that asked.
        nativeAdHolder = holder;
        if (!adsDisabled) {
            // Clearing first keeps one banner in the holder across repeated calls.
            holder.removeAllViews();
            holder.addView(Appodeal.getBannerView(this));
            holder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The remote list holds the apps under "apps"; each is marked by whether it is installed here.
     */
    @Override
    public void onAdsResultReceived(JSONObject result) {
        // Null means the fetch or the parse failed; the previous appList is kept.
        if (result == null) {
            return;
        }
        ArrayList<AppInfo> apps = new Gson().fromJson(result.optJSONArray("apps").toString(), new AppListType().getType());
        for (AppInfo app : apps) {
            try {
                // getPackageInfo throws NameNotFoundException for a package not installed on this
                // device.
                getPackageManager().getPackageInfo(app.packageName, 0);
                app.status = "installed";
            } catch (PackageManager.NameNotFoundException e) {
                app.status = "not installed";
            }
        }
        // Published only after every app is marked, so the Premium page does not get a half-marked
        // list.
        PremiumFragment.appList = apps;
    }
}
