package LansaVia;

/** A Scope handed to an operation as its input, request or result item, with an optional path. */
public class ScopeItem {
  private final Scope values;
  private String path;

  public ScopeItem(Scope values) {
    this.values = values;
  }

  public Scope getValues() {
    return values;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
