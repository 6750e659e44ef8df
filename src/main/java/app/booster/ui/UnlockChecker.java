/*
 * Works out, for one stored unlock plan, whether it is still unlocked and how its remaining time
 * should read, and rolls the stored count forward as time passes. checkUnlock loads the plan's
 * StoredUnlock and fills a six-slot string array along one branch, chosen from the remaining count
 * and the start and expiry times, then converts that array into an UnlockStatus. Counting branches
 * save a reduced count with a fresh start time, while expired or zero plans are cleared from
 * storage. refreshStatuses runs this for six fixed plan ids and then hands the checker to
 * MainActivity.updateState.
 */
package app.booster.ui;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.rs.app.gfxtool.pubg.MainActivity;

import app.gfx.tool.core.feature.premium.unlock.StoredUnlock;
import app.gfx.tool.core.feature.premium.unlock.UnlockStorage;

public class UnlockChecker {
    /**
     * Result of one check; each field comes from the array built in checkUnlock, with lifetime and
     * gift parsed from "true"/"false" strings.
     */
    public static class UnlockStatus {
        public String title;
        public String remaining;
        public String status;
        public String expiry;
        public boolean lifetime;
        public boolean gift;
    }

    /**
     * One result per plan id, all replaced together by refreshStatuses; each is null until
     * refreshStatuses first runs.
     */
    public UnlockStatus status05, status06, status07, status08, status09, status10;

    /**
     * StoredUnlock holds strings: remaining is a count, while startTime and expiry are millisecond
     * timestamps; remaining must parse as an int, except in the 0x10f "nill" case, or parseInt
     * throws NumberFormatException.
     */
    public UnlockStatus checkUnlock(String plan, Context context) {
        Log.i("INFO","1");
        Date currDate = new Date();
        // slots: 0 title, 1 status, 2 remaining text, 3 expiry date, 4 lifetime flag, 5 gift flag
        String[] arrStr = new String[6];
        StoredUnlock s = UnlockStorage.load(context,plan);
        boolean is10fLifeTime = false;
        // Only 0x10f with remaining "nill" skips the numeric checks and takes the lifetime branch
        // at the end, where it is flagged as a gift.
        if (plan.equals("0x10f") && s.remaining.equals("nill")) {
            is10fLifeTime = true;
            Log.i("INFO","2");
        }
        arrStr[5] = String.valueOf(is10fLifeTime);
        boolean isLifeTime = false;
        // For 0x09f with any non-empty remaining, the lifetime slot starts as "true"; only the
        // locking branches overwrite it with "false".
        if (plan.equals("0x09f") && !s.remaining.isEmpty()) {
            isLifeTime = true;
            Log.i("INFO","3");
        }
        arrStr[4] = String.valueOf(isLifeTime);

        if (!is10fLifeTime){
            // Counts above 1 are reduced as time passes, while a count of exactly 1 is checked
            // only against the expiry.
            if(Integer.parseInt(s.remaining) > 1){
                Log.i("INFO","4");
                // Both ends of the window are strict: a current time at or before the stored
                // start, such as a clock moved back, falls to the locking branch just as a passed
                // expiry does.
                if(Long.parseLong(s.startTime) < currDate.getTime() && currDate.getTime() < Long.parseLong(s.expiry)){
                    Log.i("INFO","5");
                    int cycleCount = 0;
                    if(plan.equals("0x09f")){
                        // yearly plan: count calendar years passed since the stored start time
                        long oldDate = Long.parseLong(s.startTime);
                        long newDate = new Date().getTime();
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                            Calendar date1 = Calendar.getInstance();
                            date1.setTimeInMillis(newDate);
                            Calendar date2 = Calendar.getInstance();
                            date2.setTimeInMillis(oldDate);
                            // Years are compared as calendar-year numbers, not elapsed time: a
                            // start late in one year checked early in the next gives 1 after only
                            // days, and a start early in a year checked late in the next also
                            // gives 1.
                            if(newDate > oldDate) {
                                if (Long.parseLong(sdf.format(newDate)) != Long.parseLong(sdf.format(oldDate))) {
                                    cycleCount = (int) (Long.parseLong(sdf.format(newDate)) - Long.parseLong(sdf.format(oldDate)));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            cycleCount = 0;
                        }
                        if(cycleCount == 0){
                            if(Integer.parseInt(s.remaining) == 1){
                                arrStr[2] = s.remaining + " Year remaining";
                                Log.i("INFO","6");
                            } else {
                                arrStr[2] = s.remaining + " Years remaining";
                            }
                        } else {
                            // Saves the reduced count with the start reset to now, so the same
                            // years are not subtracted again; remaining 3 with cycleCount 1 saves
                            // "2" and shows "2 Years remaining". A result of "0" is cleared on the
                            // next check.
                            StoredUnlock storedUnlockTemp = new StoredUnlock();
                            int remainingTemp = Integer.parseInt(s.remaining) - cycleCount;
                            storedUnlockTemp.remaining = String.valueOf(remainingTemp);
                            storedUnlockTemp.startTime = new Date().getTime() + "";
                            storedUnlockTemp.expiry = s.expiry;
                            storedUnlockTemp.title = s.title;
                            UnlockStorage.save(context, plan, storedUnlockTemp);
                            if(Integer.parseInt(storedUnlockTemp.remaining) == 1){
                                arrStr[2] = storedUnlockTemp.remaining + " Year remaining";
                                Log.i("INFO","7");
                            } else {
                                arrStr[2] = storedUnlockTemp.remaining + " Years remaining";
                            }
                        }
                        arrStr[1] = "Unlocked";
                        arrStr[0] = s.title;
                        // The expiry date is shown as day/month/year from the stored expiry, which
                        // the counting never changes.
                        arrStr[3] = new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(s.expiry)));
                    } else {
                        // daily plans: count whole days passed since the stored start time
                        long oldDate = Long.parseLong(s.startTime);
                        long newDate = new Date().getTime();
                        long diffInDates = 0;
                        try {
                            // Only whole days count, since the conversion truncates: 50 hours
                            // gives 2 and 23 hours gives 0.
                            diffInDates = TimeUnit.DAYS.convert(newDate - oldDate, TimeUnit.MILLISECONDS);
                        } catch (Exception e) {
                            e.printStackTrace();
                            diffInDates = 0;
                        }
                        if((int)diffInDates == 0){
                            Log.i("INFO","8");
                            if(Integer.parseInt(s.remaining) == 1){
                                arrStr[2] = s.remaining + " Day remaining";
                                Log.i("INFO","9");
                            } else {
                                arrStr[2] = s.remaining + " Days remaining";
                            }
                            Log.i("INFO","10");
                        } else {
                            Log.i("INFO","11");
                            // The start is reset to now, so hours beyond the whole days are not
                            // carried over: 36 hours subtracts 1 day and the next count starts
                            // from this moment.
                            StoredUnlock storedUnlockTemp = new StoredUnlock();
                            int remainingTemp = Integer.parseInt(s.remaining) - (int)diffInDates;
                            storedUnlockTemp.remaining = String.valueOf(remainingTemp);
                            storedUnlockTemp.startTime = new Date().getTime() + "";
                            storedUnlockTemp.expiry = s.expiry;
                            storedUnlockTemp.title = s.title;
                            UnlockStorage.save(context, plan, storedUnlockTemp);
                            if(Integer.parseInt(storedUnlockTemp.remaining) == 1){
                                arrStr[2] = storedUnlockTemp.remaining + " Day remaining";
                                Log.i("INFO","12");
                            } else {
                                arrStr[2] = storedUnlockTemp.remaining + " Days remaining";
                            }
                        }
                        arrStr[1] = "Unlocked";
                        arrStr[0] = s.title;
                        arrStr[3] = new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(s.expiry)));
                    }
                } else {
                    // Outside the window, the stored unlock is cleared and the text slots are
                    // blanked; the gift slot keeps "false".
                    UnlockStorage.clear(context, plan);
                    arrStr[2] = "";
                    arrStr[1] = "Locked";
                    arrStr[4] = "false";
                    arrStr[0] = "";
                    arrStr[3] = "";
                    Log.i("INFO","13");
                }
            } else if(Integer.parseInt(s.remaining) == 1){
                Log.i("INFO","14");
                if(plan.equals("0x09f")){
                    if (Long.parseLong(s.expiry) > currDate.getTime()) {
                        arrStr[2] = s.remaining + " Year remaining";
                        arrStr[1] = "Unlocked";
                        arrStr[0] = s.title;
                        arrStr[3] = new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(s.expiry)));
                        Log.i("INFO","15");
                    } else {
                        UnlockStorage.clear(context,plan);
                        arrStr[2] = "";
                        arrStr[1] = "Locked";
                        arrStr[4] = "false";
                        arrStr[0] = "";
                        arrStr[3] = "";
                        Log.i("INFO","16");
                    }
                } else {
                    // Other plans stay unlocked only during the last calendar day before expiry:
                    // an expiry 10 hours away puts expiry minus one day 14 hours in the past, so
                    // the plan stays unlocked, while an expiry 3 days away puts it 2 days ahead,
                    // so the plan is cleared.
                    if (Long.parseLong(s.expiry) > currDate.getTime()) {
                        long expiryTime = Long.parseLong(s.expiry);
                        Calendar calendar = Calendar.getInstance();
                        Date date = new Date();
                        date.setTime(expiryTime);
                        calendar.setTime(date);
                        calendar.add(Calendar.DATE, -1);
                        if (calendar.getTimeInMillis() < currDate.getTime()) {
                            arrStr[2] = s.remaining + " Day remaining";
                            arrStr[1] = "Unlocked";
                            arrStr[0] = s.title;
                            arrStr[3] = new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(s.expiry)));
                            Log.i("INFO","17");
                        } else {
                            UnlockStorage.clear(context,plan);
                            arrStr[2] = "";
                            arrStr[1] = "Locked";
                            arrStr[4] = "false";
                            arrStr[0] = "";
                            arrStr[3] = "";
                            Log.i("INFO","18");
                        }
                    } else {
                        UnlockStorage.clear(context,plan);
                        arrStr[2] = "";
                        arrStr[1] = "Locked";
                        arrStr[4] = "false";
                        arrStr[0] = "";
                        arrStr[3] = "";
                        Log.i("INFO","18");
                    }
                }
            } else if(s.remaining.equals("0")){
                UnlockStorage.clear(context,plan);
                arrStr[2] = "";
                arrStr[1] = "Locked";
                arrStr[4] = "false";
                arrStr[0] = "";
                arrStr[3] = "";
                Log.i("INFO","19");
            } else {
                arrStr[2] = "Life Time";
                arrStr[1] = "Unlocked";
                arrStr[4] = "true";
                arrStr[0] = s.title;
                arrStr[3] = "";
            }
        } else {
            // The 0x10f "nill" case, reported as lifetime, with its gift slot already set to
            // "true" above.
            Log.i("INFO","20");
            arrStr[2] = "Life Time";
            arrStr[1] = "Unlocked";
            arrStr[4] = "true";
            arrStr[0] = s.title;
            arrStr[3] = "";
        }
        Log.i("INFO","21");
        // Slots map to fields by index; Boolean.parseBoolean turns a null or any text other than
        // "true" into false.
        UnlockStatus usObj = new UnlockStatus();
        usObj.title = arrStr[0];
        usObj.remaining = arrStr[2];
        if (arrStr[1] != null) {
            usObj.status = arrStr[1].toString();
        }
        usObj.expiry = arrStr[3];
        usObj.lifetime = Boolean.parseBoolean(arrStr[4]);
        usObj.gift = Boolean.parseBoolean(arrStr[5]);
        return usObj;
    }

    /**
     * Checks the six plans in a fixed order, and each check may save or clear its stored unlock;
     * only afterwards is the checker passed to MainActivity.updateState, so it sees all six new
     * results together.
     */
    public void refreshStatuses(Context context) {
        status05 = checkUnlock("0x05f",context);
        status06 = checkUnlock("0x06f", context);
        status07 = checkUnlock("0x07f", context);
        status08 = checkUnlock("0x08f", context);
        status09 = checkUnlock("0x09f", context);
        status10 = checkUnlock("0x10f", context);
        MainActivity.updateState(this);
    }
}
