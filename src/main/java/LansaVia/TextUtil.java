/*
 * Static string helpers: a path's file name, a stack trace as text, and SettingsUtil pass-throughs
 * for comparing, emptiness checks and parsing.
 */
package LansaVia;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Text helpers of the logger and the script engine. */
public class TextUtil {
  /** The last part of a path (after '/' or '\'); null stays null. */
  public static String getFileName(String path) {
    if (path == null) {
      return null;
    }
    // Cuts after whichever separator comes last, so "a/b\c.txt" gives "c.txt"; with no separator
    // both indexes are -1 and substring(0) returns the whole path.
    return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
  }

  public static String getStackTrace(Throwable e) {
    StringWriter w = new StringWriter();
    // The trace, with its causes, goes into the StringWriter and is returned as one string.
    e.printStackTrace(new PrintWriter(w));
    return w.toString();
  }

  public static String emptyIfNull(String s) {
    return s == null ? "" : s;
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return SettingsUtil.equalsIgnoreCase(a, b);
  }

  public static boolean isNullOrEmpty(String s) {
    return SettingsUtil.isNullOrEmpty(s);
  }

  public static int toInt(String value, int dflt) {
    return SettingsUtil.toInt(value, dflt);
  }

  public static boolean toBoolean(String value, boolean dflt) {
    return SettingsUtil.getBoolean(value, dflt);
  }

  public static java.util.Enumeration keys(java.util.HashMap map) {
    return SettingsUtil.keys(map);
  }
}
