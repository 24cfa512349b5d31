package LansaVia;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** Operation names as scripts write them: "name?a=1&amp;b=2" is the operation name plus the inputs a and b. */
public class OperationNames {
  /** Adds the inputs written after '?' (URL-encoded) to the scope and returns the bare name. */
  public static String parse(String name, Scope into) {
    if (name == null) {
      // null has no name and adds no inputs.
      return "";
    }
    int q = name.indexOf('?');
    if (q >= 0) {
      // Empty pairs, from "&&" or a trailing "&", are skipped. A pair without '=' gets the value
      // "".
      for (String pair : name.substring(q + 1).split("&")) {
        int eq = pair.indexOf('=');
        if (pair.length() > 0) {
          into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
      }
    }
    // "list?a=1&b=x%20y" gives "list", with a=1 and b="x y" added to the scope.
    return (q < 0 ? name : name.substring(0, q)).trim();
  }

  /** The name the handler's class is registered under, else its class name. */
  public static String nameOf(ResponseHandler handler) {
    return SettingsUtil.getSourceName(handler);
  }

  public static boolean isEmpty(String s) {
    return SettingsUtil.isBlank(s);
  }

  /** The location of an operation's errors. */
  public static String locate(String name) {
    return "operation '" + name + "'";
  }

  private static String decode(String s) {
    // '+' decodes to a space. A malformed % escape throws IllegalArgumentException.
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }
}
