package LansaVia;

import java.util.List;

/**
 * Static text helpers of the statement model.
 */
public class CommonUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Equal, case-sensitive; two nulls are the same. */
    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The first value that is not null. */
    public static String coalesce(String a, String b) {
        return a != null ? a : b;
    }

    public static String join(String separator, List<String> parts) {
        return String.join(separator, parts);
    }
}
