package LansaVia;

import java.util.regex.Pattern;

/** Glob patterns: '*' is any text, '?' one character; the whole value must match. */
public class GlobUtil {
  public static boolean matches(String value, String glob) {
    if (value == null || glob == null) {
      return false;
    }
    StringBuilder re = new StringBuilder();
    for (char c : glob.toCharArray()) {
      re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
    }
    return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(value).matches();
  }
}
