package LansaVia;

/**
 * A small script document built from one element, e.g. InfoScript's metadata: header, body and
 * closing parts; getText() gives the whole text, which ScriptReader reads back.
 */
public class ScriptTemplate {
  private final String name;
  private final String fileName;
  private String text = "";

  public ScriptTemplate(String name, String fileName) {
    this.name = name;
    this.fileName = fileName;
  }

  public void setContent(String header, String body, String[] closingParts) {
    StringBuilder sb = new StringBuilder(header);
    if (body != null) {
      sb.append(body);
    }
    for (String p : closingParts) {
      sb.append(p);
    }
    text = sb.toString();
  }

  public String getName() {
    return name;
  }

  public String getFileName() {
    return fileName;
  }

  public String getText() {
    return text;
  }
}
