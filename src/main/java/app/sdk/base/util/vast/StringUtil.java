package app.sdk.base.util.vast;

public final class StringUtil {
    /**
     * Equal strings, or both null.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
