package LansaVia;

/** A Scope handed to an operation as its input, request or result item. */
public class ScopeItem {
  private final Scope values;

  public ScopeItem(Scope values) {
    // The scope is kept as given, so changes show in both places.
    this.values = values;
  }

  public Scope getValues() {
    return values;
  }

  /** The operations of this driver read no item path. */
  public void setPath(String path) {
  }
}
