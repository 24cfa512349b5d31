package LansaVia;

import java.util.Hashtable;

/** What a result writer writes for: the response headers and the request's settings. */
public class WriteContext {
  public Settings settings = new Settings();
  private final Headers headers = new Headers();

  public Headers getHeaders() {
    return this.headers;
  }

  /**
   * A Hashtable: setHeader with a name already present replaces its value, and a null name or
   * value throws.
   */
  public static class Headers extends Hashtable<String, String> {
    public void setHeader(String name, String value) {
      put(name, value);
    }
  }

  public static class Settings {
    /** The JavaScript function a JSONP body calls. */
    public String callbackName = "callback";
  }
}
