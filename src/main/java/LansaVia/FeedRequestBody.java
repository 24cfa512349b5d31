package LansaVia;

import java.util.Hashtable;

/** The parameters a feed call posts, sent form-encoded. */
public class FeedRequestBody {
  public final Hashtable<String, String> params = new Hashtable<String, String>();
}
