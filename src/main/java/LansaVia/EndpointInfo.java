package LansaVia;

/** A feed endpoint: the HTTP method it is called with (GET when null). */
public class EndpointInfo {
  /**
   * May stay null, which stands for GET; nothing here sets a default.
   */
  public String httpMethod;
}
