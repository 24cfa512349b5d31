package LansaVia;

import java.net.http.HttpClient;
import java.util.Vector;

/**
 * What an HTTP request is sent with: the URL, the headers and the timeout, and the JDK client.
 * The connection string and its parsed settings are taken as the callers pass them; no proxy or
 * TLS option is read from them.
 */
public class HttpClientWrapper {
  /**
   * One client is shared by every wrapper; it always uses HTTP/1.1 and follows redirects except
   * from HTTPS to HTTP.
   */
  static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
      .followRedirects(HttpClient.Redirect.NORMAL).build();
  String url;
  /** Header name and value pairs, in the order they were set. */
  final Vector<String[]> headers = new Vector<String[]>();
  /** Seconds; 0 means no timeout. */
  int timeout;

  /**
   * Both arguments are ignored, so a new wrapper has no URL, no headers and no timeout.
   */
  public HttpClientWrapper(String connectionString, Object settings) {
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setContentType(String contentType) {
    addHeader("Content-Type", contentType);
  }

  /** The whole value of the Authorization header, such as "Basic ..." or "bearer ...". */
  public void setAuthorization(String value) {
    addHeader("Authorization", value);
  }

  public void addHeader(String name, String value) {
    // An empty name or a null value is skipped; a repeated name adds another header rather than
    // replacing the first.
    if (!SettingsUtil.isEmpty(name) && value != null) headers.add(new String[] { name, value });
  }

  /** The timeout in seconds as text; 0 means none, and an empty or unreadable value changes nothing. */
  public void setTimeout(String seconds) {
    try {
      // A negative number is stored too; send treats any value not above 0 as no timeout.
      if (seconds != null) timeout = Integer.parseInt(seconds.trim());
    } catch (NumberFormatException e) {
      // keeps the timeout it had
    }
  }
}
