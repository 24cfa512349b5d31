package LansaVia;

import java.util.Hashtable;

/**
 * Custom keywords: each maps a keyword name to the operation it runs. {@code <rsb:mykw a="1"/>}
 * then runs like {@code <rsb:call op="...">} with the element's attributes as inputs.
 */
public class KeywordRegistry {
  private static final Hashtable keywords = new Hashtable();

  public static Hashtable getKeywords() {
    return keywords;
  }

  public static void register(String keyword, String operation) {
    keywords.put(keyword, operation);
  }
}
