package LansaVia;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Sends one request with the JDK HTTP client. The whole reply body goes to the listener in one
 * onData(1, 0, n, bytes) call; a status of 400 or more then throws a DriverException.
 */
public class HttpRequest {
  private static final List<String> METHODS = Arrays.asList("GET", "POST", "PUT", "PATCH", "DELETE", "HEAD");
  private final HttpClientWrapper client;
  private ResponseListener listener;
  private String postData;
  private int statusCode;

  public HttpRequest(HttpClientWrapper client) {
    this.client = client;
  }

  public void setListener(ResponseListener listener) {
    this.listener = listener;
  }

  public void setPostData(String postData) {
    this.postData = postData;
  }

  /** The status of the reply, 0 before one was received. */
  public int getStatusCode() {
    return statusCode;
  }

  public void close() {
    listener = null;
  }

  /** Sends the request with the method given in any case; none means GET. */
  public void send(String method) throws DriverException {
    // A blank method becomes GET, and "post" becomes "POST" before the check.
    String m = SettingsUtil.isEmpty(method) ? "GET" : method.toUpperCase();
    // The error shows the method as it was given, not upper-cased.
    if (!METHODS.contains(m)) throw ErrorMessages.newError("Unknown HTTP method {0}.", method);
    byte[] body;
    try {
      // A null or malformed URL throws a RuntimeException here, which the catch below turns into a
      // DriverException.
      java.net.http.HttpRequest.Builder b = java.net.http.HttpRequest.newBuilder(URI.create(client.url));
      for (String[] h : client.headers) b.header(h[0], h[1]);
      if (client.timeout > 0) b.timeout(Duration.ofSeconds(client.timeout));
      b.method(m, postData == null ? java.net.http.HttpRequest.BodyPublishers.noBody()
          : java.net.http.HttpRequest.BodyPublishers.ofString(postData));
      HttpResponse<byte[]> res = HttpClientWrapper.CLIENT.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
      statusCode = res.statusCode();
      body = res.body();
    } catch (IOException | RuntimeException e) {
      throw new DriverException("", "The request to " + client.url + " failed: " + SettingsUtil.describe(e), e);
    } catch (InterruptedException e) {
      // Restores the interrupt flag so callers further up still see the interrupt.
      Thread.currentThread().interrupt();
      throw new DriverException("", "The request to " + client.url + " was interrupted.", e);
    }
    // The body reaches the listener before the status check, so an error reply's body is still
    // delivered; an empty body makes no call.
    if (listener != null && body.length > 0) listener.onData(1, 0, body.length, body);
    // The status becomes the exception's code, such as "404".
    if (statusCode >= 400) throw new DriverException(String.valueOf(statusCode), "The server returned HTTP status " + statusCode + ".");
  }
}
