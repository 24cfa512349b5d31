package LansaVia;

/** An element made of components, in order. */
public class CompositeDefinition extends ComponentDefinition {
  private final ComponentDefinition[] components;

  public CompositeDefinition(String name, String label, boolean optional, ComponentDefinition... components) {
    super(name, label, optional);
    // The varargs array is kept as given, not copied.
    this.components = components;
  }

  /** The component at the index, or null past the last one. */
  public ComponentDefinition getComponent(int index) {
    // A negative index is not checked and throws.
    return index < this.components.length ? this.components[index] : null;
  }

  public int getComponentCount() {
    return this.components.length;
  }

  public boolean isComposite() {
    return true;
  }
}
