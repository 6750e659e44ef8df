/*
 * Looks up the device's advertising identifier and limit-ad-tracking flag off the main thread and
 * hands the outcome to a Callback. doInBackground picks a reader by manufacturer: on devices
 * reporting "Amazon" it reads two Secure settings, and on all others it calls the Google Play
 * services identifier client through reflection. onPostExecute then passes the object to
 * listener.onSuccess, and onError is never called. A failed lookup still arrives through
 * onSuccess, carrying whatever fields were set before the error, and a context already collected
 * arrives as null.
 */
package app.consent;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings.Secure;
import android.provider.Settings.SettingNotFoundException;
import android.util.Pair;

import common.reflect.ReflectionUtil;

import java.lang.ref.WeakReference;

public final class AdvertisingIdTask extends AsyncTask {
    /**
     * Held weakly so the task does not keep the Context alive; if it has been collected before the
     * task runs, no lookup is attempted.
     */
    public final WeakReference<Context> contextRef;
    public final Callback<AdvertisingInfo> listener;

    public AdvertisingIdTask(Context context, Callback<AdvertisingInfo> listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final Object doInBackground(Object... params) {
        AdvertisingInfo advertisingInfo = null;
        if (contextRef.get() != null) {
            Context context = contextRef.get();
            if ("Amazon".equals(Build.MANUFACTURER)) {
                advertisingInfo = new AmazonAdvertisingInfo();
            } else {
                advertisingInfo = new GoogleAdvertisingInfo();
            }

            // Failures such as a missing Play services class or an absent setting are printed and
            // swallowed here, so the callback still runs.
            try {
                advertisingInfo.loadInfo(context);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        return advertisingInfo;
    }

    @Override
    public final void onPostExecute(Object result) {
        AdvertisingInfo advertisingInfo = (AdvertisingInfo) result;
        listener.onSuccess(advertisingInfo);
    }

    /**
     * Fields stay null and false until a loadInfo implementation fills them.
     */
    public static abstract class AdvertisingInfo {
        public String advertisingId;
        public boolean limitAdTracking;

        public abstract void loadInfo(Context context) throws SettingNotFoundException, ClassNotFoundException;
    }

    public static final class GoogleAdvertisingInfo extends AdvertisingInfo {

        @Override
        public final void loadInfo(Context context) throws ClassNotFoundException {
            // Throws ClassNotFoundException when the Play services identifier library is not
            // present; doInBackground catches it.
            Class<?> adIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object adInfo = ReflectionUtil.invoke(adIdClientClass, adIdClientClass,
                    "getAdvertisingIdInfo", new Pair<>(Context.class, context));
            // If the reflective call yields null, both fields keep their defaults.
            if (adInfo != null) {
                this.advertisingId = (String) ReflectionUtil.invoke(adInfo, adInfo.getClass(), "getId");
                this.limitAdTracking = (Boolean) ReflectionUtil.invoke(adInfo, adInfo.getClass(), "isLimitAdTrackingEnabled");
            }
        }
    }

    public static final class AmazonAdvertisingInfo extends AdvertisingInfo {

        @Override
        public final void loadInfo(Context context) throws SettingNotFoundException {
            ContentResolver cr = context.getContentResolver();
            advertisingId = Secure.getString(cr, "advertising_id");
            // getInt without a default throws SettingNotFoundException when the setting is absent,
            // by which point advertisingId has already been assigned.
            limitAdTracking = Secure.getInt(cr, "limit_ad_tracking") != 0;
        }
    }
}
