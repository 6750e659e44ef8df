package app.util;

/**
 * Time helpers in milliseconds, shared by the ad cool-downs and the gift timer.
 */
public final class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The given time less the given minutes.
     */
    public static long shift(long time, int minutes) {
        return time - minutes * 60000L;
    }

    /**
     * Now plus the given minutes.
     */
    public static long toTimestamp(int minutes) {
        return now() + minutes * 60000L;
    }
}
