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
    return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
  }

  public static String getStackTrace(Throwable e) {
    StringWriter w = new StringWriter();
    e.printStackTrace(new PrintWriter(w));
    return w.toString();
  }

  public static String emptyIfNull(String s) {
    return s == null ? "" : s;
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return SettingsUtil.equalsIgnoreCase(a, b);
  }
}
