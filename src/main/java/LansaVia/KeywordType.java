package LansaVia;

/**
 * The name of one keyword. StatementParser matches the element's name without its prefix
 * (Keywords checks the prefix), so the prefixed forms callers list are not needed.
 */
public class KeywordType {
  private final String name;

  /**
   * qualified is ignored, and matching uses only the bare name.
   */
  public KeywordType(String name, String... qualified) {
    this.name = name;
  }

  public boolean matches(String keyword) {
    // The match is case-sensitive, so "If" does not match "if".
    return name.equals(keyword);
  }

  /** The element's name as written ("api:set"), used as the tag and error name. */
  public String resolve(ParseContext element) {
    return element.getName();
  }
}
