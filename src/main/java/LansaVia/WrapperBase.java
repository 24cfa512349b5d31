package LansaVia;

/** Two values held together with a type code that the subclass sets. */
public class WrapperBase {
  protected Object first;
  protected Object second;
  /**
   * Zero until a subclass calls setType.
   */
  protected int type;

  public WrapperBase(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  protected void setType(int type) {
    this.type = type;
  }
}
