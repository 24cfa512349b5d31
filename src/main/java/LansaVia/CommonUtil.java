package LansaVia;

import java.util.List;

/**
 * Static text helpers of the statement model.
 */
public class CommonUtil {
    public static boolean isEmpty(String s) {
        return SettingsUtil.isEmpty(s);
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
        // Null parts appear as the text "null" in the result.
        return String.join(separator, parts);
    }

    public static boolean matches(String a, String b) {
        return SettingsUtil.matches(a, b);
    }

    public static void copyValues(ResponseRecord from, ResponseRecord to, boolean overwrite) {
        SettingsUtil.copyParams(from, to, overwrite);
    }

    /** The text of a JSON string body with its escapes read (backslash-n, backslash-u0041, ...). */
    public static String unescape(String s) {
        // The text is wrapped in quotes and read as a JSON string, so an unescaped quote or a bad
        // escape makes the parse throw.
        return s == null ? null : com.google.gson.JsonParser.parseString("\"" + s + "\"").getAsString();
    }
}
