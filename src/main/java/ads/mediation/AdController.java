/*
 * Picks which ad network and ad type to try for a request and works through a fixed chain of
 * networks until one is allowed, ending with onAdFailed on the callback. startAdChain first makes
 * sure a JSON configuration is loaded. If none is loaded, ConfigFetchTask downloads it on a
 * background thread and a listener restarts the chain once it arrives. Parsing the configuration
 * overwrites the static enable flags and interval fields that canShowAd reads. canShowAd compares
 * those intervals with per-network, per-type timestamps kept in SharedPreferences. All of this
 * state is static, so every chain shares it.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import ads.util.AdUtils;
import app.util.TimeUtils;
import app.booster.ui.AdEventListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chooses which ad network to show next, based on the remote configuration
 * and the time each network last showed an ad.
 */
public class AdController {

    /**
     * Stays null until ConfigFetchTask parses a response; startAdChain treats null as the signal
     * to fetch before trying any network.
     */
    public static JSONObject config;

    /**
     * Interval defaults used until the remote config replaces them. They are passed to
     * TimeUtils.shift together with a last-shown time.
     */
    public static int longMinInterval = 2;
    /**
     * canShowAd uses longMinInterval for appodeal type 1 and shortMinInterval for every other
     * appodeal type.
     */
    public static int shortMinInterval = 1;

    /**
     * shortMaxInterval limits admob type 2, and longMaxInterval limits rewarded admob type 1 in
     * canShowAd.
     */
    public static int shortMaxInterval = 8;
    public static int longMaxInterval = 30;

    /**
     * longMediumInterval limits rewarded admob type 3 in canShowAd.
     */
    public static int longMediumInterval = 10;
    public static int shortMediumInterval = 3;


    /**
     * Both flags are replaced from the config's Admob and Appodeal keys; while admobEnabled is
     * false, every admob check in canShowAd returns false.
     */
    public static boolean admobEnabled;
    public static boolean appodealEnabled = true;

    /**
     * Each startAdChain call overwrites this before any check runs; admob types 1 and 3 are
     * allowed only while it is true.
     */
    public static boolean rewarded;

    /**
     * Replaced from the config together with the other intervals.
     */
    public static int globalPlacementInterval = 6;

    /**
     * Where ConfigFetchTask reads the remote configuration from.
     */
    public static String configUrl = "https://drive.google.com/uc?export=download&id=CONFIG_FILE_ID";


    /**
     * Receives the outcome of the ad chain.
     */
    public interface AdCallback {
    }


    /**
     * One shared step object is handed to every loader; DefaultAdStep only re-enters the static
     * showStep, so a listener's step.showStep call resumes the switch below.
     */
    public static AdChainStep defaultStep = new DefaultAdStep();

    /**
     * public interface to show step in mediation ads system
     */
    public interface AdChainStep{

        /**
         * stepNo is the showStep case to try; nextStep is carried along so that a later failure
         * can continue from it.
         */
        void showStep(int stepNo, Context context, Activity activity, AdCallback callback, AdChainStep nextStep);
    
    }

    private static class DefaultAdStep implements AdChainStep{

        @Override
        public void showStep(int stepNo, Context context, Activity activity, AdCallback callback, AdChainStep nextStep) {
        AdController.showStep(stepNo, context, activity, callback, nextStep);
        }
    }


    /**
     * Shows the ad of the given step, or moves on to the next step when that network may not show one now.
     */
    public static void showStep(int stepNo, Context context, Activity activity, AdCallback callback, AdChainStep nextStep) {
        // Each case checks one network and type; if it is allowed, the load starts with the
        // following step number, otherwise the method recurses straight into that step. Numbers
        // outside 2 to 10 do nothing. canShowAd always refuses startapp and appnext, so reaching
        // step 6 always runs on through 7, 8 and 9 to the failure at 10.
        switch (stepNo) {
            case 2:
                // The check uses the application context, while the loader still receives the
                // caller's context.
                if (canShowAd(activity.getApplicationContext(), "appodeal", 1))
                    AdUtils.loadAppodealAd(context, activity, 1, 3, callback, nextStep);
                else
                    showStep(3, context, activity, callback, nextStep);
                break;
            case 3:
                if (canShowAd(activity.getApplicationContext(), "admob", 3))
                    AdLoader.loadAd(context, activity, 3, 4, callback, nextStep);
                else
                    showStep(4, context, activity, callback, nextStep);
                break;
            case 4:
                if (canShowAd(activity.getApplicationContext(), "appodeal", 2))
                    AdUtils.loadAppodealAd(context, activity, 2, 5, callback, nextStep);
                else
                    showStep(5, context, activity, callback, nextStep);
                break;
            case 5:
                if (canShowAd(activity.getApplicationContext(), "admob", 2))
                    AdLoader.loadAd(context, activity, 2, 6, callback, nextStep);
                else
                    showStep(6, context, activity, callback, nextStep);
                break;
            case 6:
                if (canShowAd(activity.getApplicationContext(), "startapp", 1))
                    AdUtils.loadStartAppAd(context, activity, 7, callback,nextStep);
                else
                    showStep(7, context, activity, callback, nextStep);
                break;
            case 7:
                if (canShowAd(activity.getApplicationContext(), "appnext", 2))
                    AdUtils.loadAppnextAd(context, activity, 8, callback,nextStep);
                else
                    showStep(8, context, activity, callback, nextStep);
                break;
            case 8:
                if (canShowAd(activity.getApplicationContext(), "startapp", 2))
                    AdUtils.loadStartAppAd(context, activity, 9, callback,nextStep);
                else
                    showStep(9,context,activity,callback,nextStep);
                break;
            case 9:
                if (canShowAd(activity.getApplicationContext(), "appnext", 1))
                    AdUtils.loadAppnextAd(context, activity, 10, callback,nextStep);
                else
                    showStep(10, context, activity, callback, nextStep);
                break;
            // The callback must really be an AdEventListener; otherwise this cast throws
            // ClassCastException.
            case 10:
                ((AdEventListener) callback).onAdFailed();
                break;

        }
    }

    /**
     * Start ad chain
     *
     * @param context  context
     * @param activity activity
     * @param callback callback
     */
    public static void startAdChain(Context context, Activity activity, boolean isRewarded, AdCallback callback) {
        AdChainStep nextStep = defaultStep;
        // The flag has to be stored before the checks below, because canShowAd reads it to allow
        // or refuse admob types 1 and 3.
        rewarded = isRewarded;
        if (config != null) {
            // The nine network/type pairs are tried in priority order, and the first allowed pair
            // starts loading. The second number passed is a showStep case; for example, admob type
            // 1 hands over 2, and case 2 tries appodeal type 1 next. appnext type 1 is fourth in
            // this order but step 9 in showStep.
            if (canShowAd(context, "admob", 1)) {
                AdLoader.loadAd(context, activity, 1, 2, callback, nextStep);
            } else if (canShowAd(context, "appodeal", 1)) {
                AdUtils.loadAppodealAd(context, activity, 1, 3, callback, nextStep);
            } else if (canShowAd(context, "admob", 3)) {
                AdLoader.loadAd(context, activity, 3, 4, callback, nextStep);
            } else if (canShowAd(context, "appnext", 1)) {
                AdUtils.loadAppnextAd(context, activity, 5, callback, nextStep);
            } else if (canShowAd(context, "appodeal", 2)) {
                AdUtils.loadAppodealAd(context, activity, 2, 6, callback, nextStep);
            } else if (canShowAd(context, "admob", 2)) {
                AdLoader.loadAd(context, activity, 2, 7, callback, nextStep);
            } else if (canShowAd(context, "startapp", 1)) {
                AdUtils.loadStartAppAd(context, activity, 8, callback, nextStep);
            } else if (canShowAd(context, "appnext", 2)) {
                AdUtils.loadAppnextAd(context, activity, 9, callback, nextStep);
            } else if (canShowAd(context, "startapp", 2)) {
                AdUtils.loadStartAppAd(context, activity, 10, callback, nextStep);
            }else {
                ((AdEventListener) callback).onAdFailed();
            }
        } else {
            // no configuration yet: fetch it first, then start the chain again
            ConfigListener listener = new ConfigListener() {
                @Override
                public void onConfigLoaded(JSONObject config) {
                    // The restart passes this chain's own flag, which a chain started in the
                    // meantime may have changed in the stored one.
                    if (config != null)
                        startAdChain(context, activity, isRewarded, callback);
                    else
                        ((AdEventListener) callback).onAdFailed();

                }
            };
            // The holder carries both the context and the listener; onPostExecute casts the task's
            // handler back to ContextCallbackHolder to reach them.
            ConfigFetchTask configFetchTask = new ConfigFetchTask(new ContextCallbackHolder(context, listener));
            // execute returns at once, so this method returns before any ad is requested; the
            // listener restarts the chain later.
            configFetchTask.execute(new String[]{configUrl});
        }
    }

    /**
     * Stores the time an ad of the given type was last shown by a network.
     * @param activity activity
     * @param network  network
     * @param type     type
     * @param time     time
     */
    public static void saveTimestamp(Activity activity, String network, int type, long time) {
        // Mode 0 is MODE_PRIVATE. Each network has its own preferences file and each ad type its
        // own key: network "admob" with type 2 writes key "2" in file "admob", which is the key
        // canShowAd("admob", 2) reads back.
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(network, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(String.valueOf(type),time);
        // apply writes to disk asynchronously, but the next read in this process already sees the
        // new value.
        editor.apply();
    }

    /**
     * This method is used to save last shown ad timestamps
     */
    public static void saveLastShownTime(Context context,String network,long time){
        SharedPreferences prefs = context.getSharedPreferences(network, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // The key is the network name itself, so this does not touch the per-type keys that
        // canShowAd reads.
        editor.putLong(network,time);
        editor.apply();
    }

    /**
     * Returns the stored time, or a time ten years ago when nothing was stored.
     */
    public static long getLastShownTime(Context context,String network,String key){
            SharedPreferences prefs = context.getSharedPreferences(network, 0);
        // The default is built on every call, even when a value is stored, because getLong needs
        // it up front.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, -10);
        return prefs.getLong(key,calendar.getTimeInMillis());
    }

    /**
     * can show ad
     * @param context context
     * @param network network
     * @param type    type
     * @return boolean
     */
    public static boolean canShowAd(Context context, String network, int type) {

        // A null network makes this switch throw NullPointerException, and any unlisted name
        // returns true.
        switch (network) {
            case "admob":
                if (admobEnabled) {
                    if (type == 1) {
                        if (rewarded) {
                            long lastShown = getLastShownTime(context, network, String.valueOf(type));
                            // The ad is refused only when both tests hold: the shifted time is not
                            // after TimeUtils.now(), and the stored time is not before it. With
                            // nothing stored, lastShown lies ten years back, so as long as now is
                            // later than that, the second test fails and the ad is allowed.
                            return !(TimeUtils.shift(lastShown, longMaxInterval) <= TimeUtils.now() && lastShown >= TimeUtils.now());
                        } else {
                            return false;
                        }
                    } else if (type == 2) {
                        long lastShown = getLastShownTime(context, network, String.valueOf(type));
                        return !(TimeUtils.shift(lastShown, shortMaxInterval) <= TimeUtils.now() && lastShown >= TimeUtils.now());
                    } else if (type == 3) {
                        if(rewarded){
                            long lastShown = getLastShownTime(context, network, String.valueOf(type));
                            return !(TimeUtils.shift(lastShown, longMediumInterval) <= TimeUtils.now() && lastShown >= TimeUtils.now());
                        }else {
                            return false;
                        }
                    } else {
                        // Any admob type other than 1, 2 or 3 is allowed without a time check.
                        return true;
                    }
                } else
                    return false;
            case "appodeal":
                if (appodealEnabled) {
                    if (type == 1) {
                        long lastShown = getLastShownTime(context, network, String.valueOf(type));
                        return !(TimeUtils.shift(lastShown, longMinInterval) <= TimeUtils.now() && lastShown >= TimeUtils.now());
                    } else {
                        // Every appodeal type other than 1 is checked against the short minimum
                        // interval.
                        long lastShown = getLastShownTime(context, network, String.valueOf(type));
                        return !(TimeUtils.shift(lastShown, shortMinInterval) <= TimeUtils.now() && lastShown >= TimeUtils.now());
                    }
                } else
                    return false;
            case "appnext":
                // appnext and startapp are refused whatever their timestamps are, so chain steps
                // that use them always fall through.
                return false;
            case "startapp":
                return false;
            default:
                return true;
        }
    }


    /**
     * This class is used to get configuration of app
     */
    public static class ConfigFetchTask extends AsyncTask{

        /**
         * This must be a ContextCallbackHolder, because onPostExecute casts it to one.
         */
        public ConfigResultHandler handler;

        public ConfigFetchTask(ConfigResultHandler handler){
            this.handler = handler;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // startAdChain passes a String[] straight to execute, so that array arrives here and
            // the cast holds; only the first URL is fetched.
            String[] configURLs = (String[]) objects;
            // fetch application configuration values from the following url
            String url = configURLs[0];

            String result = null;
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            BufferedReader br = null;

            try {
                URL configURL = new URL(url);

                urlConnection = (HttpURLConnection) configURL.openConnection();

                // An HTTP error status makes getInputStream throw IOException, which leaves result
                // null.
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                br = new BufferedReader(new InputStreamReader(inputStream));

                StringBuffer buffer = new StringBuffer();

                String line;
                while ((line = br.readLine()) != null) {
                    // readLine strips line endings, so a newline is added back to keep the text
                    // line-separated; every line is also logged.
                    buffer.append(line + "\n");
                    Log.d("Response: ", "> " + line);
                }

                // Stays null after any MalformedURLException or IOException. onPostExecute then
                // skips parsing and passes null to the listener.
                result = buffer.toString();


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                // This runs after success and failure alike; closing the reader also closes the
                // underlying input stream.
                if (urlConnection != null)
                    urlConnection.disconnect();
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return result;
        }

        @Override
        public void onPostExecute(Object o) {
            // Runs on the main thread after doInBackground; o holds the fetched text, or null.
            String config = (String) o;
            super.onPostExecute(config);
            // The cast happens before the null check, so a handler of another type fails even when
            // the fetch itself failed.
            ContextCallbackHolder holder = (ContextCallbackHolder) handler;
            if(config!=null){
                Log.i("JSON",config);
                try {
                    // Each field below is read in turn. A missing key throws JSONException and
                    // leaves the later fields at their earlier values. The config field is then
                    // cleared, so the next startAdChain fetches again.
                    AdController.config = new JSONObject(config);
                    admobEnabled  = AdController.config.getBoolean("Admob");
                    appodealEnabled  = AdController.config.getBoolean("Appodeal");
                    // The three unit IDs are written into AdLoader's static fields and logged
                    // below.
                    AdLoader.interstitialUnitId  = AdController.config.getString("Admob_Interstitial_AD_UNIT_ID");
                    AdLoader.rewardedInterstitialUnitId  = AdController.config.getString("Admob_Rewarded_Interstitial_AD_UNIT_ID");
                    AdLoader.rewardedUnitId  = AdController.config.getString("Admob_Rewarded_Video_AD_UNIT_ID");

                    Log.i("SERVER",AdLoader.interstitialUnitId);
                    Log.i("SERVER",AdLoader.rewardedInterstitialUnitId);
                    Log.i("SERVER",AdLoader.rewardedUnitId);


                    // These values replace the defaults declared above, and canShowAd passes them
                    // to TimeUtils.shift.
                    shortMinInterval = AdController.config.getInt("Short_Minimum_Interval");
                    longMinInterval = AdController.config.getInt("Long_Minimum_Interval");
                    shortMediumInterval = AdController.config.getInt("Short_Medium_Interval");
                    longMediumInterval = AdController.config.getInt("Long_Medium_Interval");
                    shortMaxInterval = AdController.config.getInt("Short_Maximum_Interval");
                    longMaxInterval = AdController.config.getInt("Long_Maximum_Interval");

                    globalPlacementInterval = AdController.config.getInt("Globle_Ad_Palcement_Interval");


                    // This is written only after every key has parsed, so a config with a missing
                    // key never changes this flag.
                    SharedPreferences.Editor editor = holder.context.getSharedPreferences("NetworkPref",0).edit();
                    editor.putBoolean("startapp",false);
                    editor.apply();

                    // Each task makes exactly one onConfigLoaded call: with the parsed object
                    // here, or with null after a parse failure or a failed fetch.
                    holder.listener.onConfigLoaded(AdController.config);

                } catch (JSONException e) {
                    e.printStackTrace();
                    AdController.config = null;
                    holder.listener.onConfigLoaded(null);
                }
            } else
                holder.listener.onConfigLoaded(null);
        }



    }

    /**
     * A marker type with no methods; ConfigFetchTask's constructor accepts a ContextCallbackHolder
     * as one.
     */
    public interface ConfigResultHandler{
    }

    /**
     * interface to receive config
     */
    public interface ConfigListener{
        /**
         * Receives the parsed configuration, or null when fetching or parsing failed.
         */
        void onConfigLoaded(JSONObject config);
    }



}
