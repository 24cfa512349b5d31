package LansaVia;

/** An element or component holding one value. */
public class PrimitiveDefinition extends ComponentDefinition {
  public PrimitiveDefinition(String name, String label, boolean optional) {
    super(name, label, optional);
  }

  /**
   * Always false: one value has no parts.
   */
  public boolean isComposite() {
    return false;
  }
}
