package LansaVia;

import java.util.Hashtable;
import java.util.Vector;

/** A feed call: its endpoints (by FeedUtil.getEndpointKey of their URL), request body and items read. */
public class FeedContext {
  public Hashtable<Object, EndpointInfo> endpoints = new Hashtable<Object, EndpointInfo>();
  private final FeedRequestBody requestBody = new FeedRequestBody();
  private final Vector<Hashtable<String, String>> items = new Vector<Hashtable<String, String>>();

  public FeedRequestBody getRequestBody() {
    return this.requestBody;
  }

  /** The items read, each a table of attribute names to values, in feed order. */
  public Vector<Hashtable<String, String>> getItems() {
    return this.items;
  }
}
