package LansaVia;

import java.util.Hashtable;

/**
 * Custom keywords: getKeywords().put("mykw", "myOp") makes {@code <rsb:mykw a="1"/>} run like
 * {@code <rsb:call op="myOp">} with the element's attributes as inputs.
 */
public class KeywordRegistry {
  /**
   * One static table is shared by all runs; Hashtable synchronizes each call.
   */
  private static final Hashtable keywords = new Hashtable();

  public static Hashtable getKeywords() {
    return keywords;
  }
}
