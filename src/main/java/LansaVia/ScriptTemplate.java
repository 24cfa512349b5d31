package LansaVia;

/**
 * A small script document built from one element, e.g. InfoScript's metadata: header, body and
 * closing parts; getText() gives the whole text. The element's name and file name are not kept.
 */
public class ScriptTemplate {
  /**
   * The text is empty until setContent is called.
   */
  private String text = "";

  public ScriptTemplate(String name, String fileName) {
  }

  public void setContent(String header, String body, String[] closingParts) {
    StringBuilder sb = new StringBuilder(header);
    // A null body is skipped; the closing parts are appended in order.
    if (body != null) {
      sb.append(body);
    }
    for (String p : closingParts) {
      sb.append(p);
    }
    text = sb.toString();
  }

  public String getText() {
    return text;
  }
}
