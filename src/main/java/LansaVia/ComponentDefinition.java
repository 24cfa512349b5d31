package LansaVia;

/** The schema of an element or a component of it: its name, label and whether it may be absent. */
public abstract class ComponentDefinition {
  private final String name;
  private final String label;
  private final boolean optional;

  /**
   * The name, label and optional flag are fixed at construction.
   */
  protected ComponentDefinition(String name, String label, boolean optional) {
    this.name = name;
    this.label = label;
    this.optional = optional;
  }

  public String getName() {
    return this.name;
  }

  public String getLabel() {
    return this.label;
  }

  public boolean isOptional() {
    return this.optional;
  }

  /**
   * CompositeDefinition answers true, as it holds components of its own.
   */
  public abstract boolean isComposite();
}
