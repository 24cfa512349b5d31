package LansaVia;

import java.util.Map;

/** Helpers of the feed calls. */
public class FeedUtil {
  /** The body's parameters as application/x-www-form-urlencoded text. */
  public static String serialize(FeedRequestBody body) {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : body.params.entrySet()) {
      if (sb.length() > 0) sb.append('&');
      sb.append(SettingsUtil.urlEncode(e.getKey())).append('=').append(SettingsUtil.urlEncode(e.getValue()));
    }
    return sb.toString();
  }

  /** Endpoints are registered by their URL without the query string. */
  public static Object getEndpointKey(String url) {
    int q = url.indexOf('?');
    return q < 0 ? url : url.substring(0, q);
  }
}
