package LansaVia;

/** The names of one keyword: the bare name and its prefixed forms (rsb:, api:, arc: by default). */
public class KeywordType {
  private final String name;
  private final String[] qualified;

  public KeywordType(String name, String... qualified) {
    this.name = name;
    this.qualified = qualified.length > 0 ? qualified : new String[] { "rsb:" + name, "api:" + name, "arc:" + name };
  }

  /** Exact test against the bare name and the prefixed names. */
  public boolean matches(String keyword) {
    if (name.equals(keyword)) {
      return true;
    }
    for (String q : qualified) {
      if (q.equals(keyword)) {
        return true;
      }
    }
    return false;
  }

  /** The element's name as written ("api:set"), used as the tag and error name. */
  public String resolve(ParseContext element) {
    return element == null || element.getName().length() == 0 ? qualified[0] : element.getName();
  }
}
