package LansaVia;

/** Tells keyword elements (prefix rsb:, api: or arc:) from plain ones. */
public class Keywords {
  public static boolean isKeyword(String elementName) {
    // The prefix check is case-sensitive, so "RSB:if" is not a keyword.
    return elementName != null
        && (elementName.startsWith("rsb:") || elementName.startsWith("api:") || elementName.startsWith("arc:"));
  }
}
