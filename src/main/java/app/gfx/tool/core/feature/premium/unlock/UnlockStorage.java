package app.gfx.tool.core.feature.premium.unlock;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Keeps one StoredUnlock per plan in the app's preferences. Saving no record is a purchase: it
 * unlocks the plan for one period, or adds one period to an unlocked plan.
 */
public final class UnlockStorage {

    private static final String PREFS = "Unlock_Pref";

    private static final String[] PLANS = {"0x05f", "0x06f", "0x07f", "0x08f", "0x09f", "0x10f"};
    private static final String[] TITLES = {"Battery Optimizer", "CPU Cooler", "RAM Optimizer", "Remember My Settings", "Remove Ads", "Unlock All"};
    /**
     * Days bought at a time, as the premium page states beside each plan; Remove Ads counts years
     * and Unlock All is for life.
     */
    private static final int[] PERIODS = {3, 3, 7, 30, 1, 0};

    public static StoredUnlock load(Context context, String plan) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        StoredUnlock record = new StoredUnlock();
        record.title = prefs.getString(plan + ".title", record.title);
        record.remaining = prefs.getString(plan + ".remaining", record.remaining);
        record.startTime = prefs.getString(plan + ".startTime", record.startTime);
        record.expiry = prefs.getString(plan + ".expiry", record.expiry);
        return record;
    }

    public static void save(Context context, String plan, StoredUnlock record) {
        if (record == null) {
            record = purchase(load(context, plan), plan);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(plan + ".title", record.title)
                .putString(plan + ".remaining", record.remaining)
                .putString(plan + ".startTime", record.startTime)
                .putString(plan + ".expiry", record.expiry)
                .apply();
    }

    public static void clear(Context context, String plan) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(plan + ".title")
                .remove(plan + ".remaining")
                .remove(plan + ".startTime")
                .remove(plan + ".expiry")
                .apply();
    }

    private static StoredUnlock purchase(StoredUnlock current, String plan) {
        int index = Arrays.asList(PLANS).indexOf(plan);
        long now = System.currentTimeMillis();
        StoredUnlock record = new StoredUnlock();
        record.title = TITLES[index];
        // One millisecond back, so a check in the same millisecond finds the unlock started.
        record.startTime = String.valueOf(now - 1);
        if (plan.equals("0x10f")) {
            record.remaining = "nill";
            return record;
        }
        boolean extend = !current.remaining.equals("0");
        Calendar expiry = Calendar.getInstance();
        expiry.setTimeInMillis(extend ? Long.parseLong(current.expiry) : now);
        expiry.add(plan.equals("0x09f") ? Calendar.YEAR : Calendar.DATE, PERIODS[index]);
        record.expiry = String.valueOf(expiry.getTimeInMillis());
        record.remaining = String.valueOf((extend ? Integer.parseInt(current.remaining) : 0) + PERIODS[index]);
        if (extend) {
            record.startTime = current.startTime;
        }
        return record;
    }
}
