package LansaVia;

/**
 * A formatter of script expressions ({@code [x | name(args)]}). A scalar formatter overrides
 * applyStyle, an aggregate one (median) overrides aggregate; each default hands over to the other.
 */
public interface ValueFormatter {
  /**
   * Each default calls the other, so an implementation must override at least one, or the calls
   * recurse until the stack overflows.
   */
  default String applyStyle(String value, String[] args) throws DriverException {
    return aggregate(new String[] { value }, args);
  }

  /** The formatter of the values; a scalar formatter formats the first. */
  default String aggregate(String[] values, String[] args) throws DriverException {
    // Null or no values hand the scalar formatter a null value.
    return applyStyle(values == null || values.length == 0 ? null : values[0], args);
  }

  /** Appends an element's value to an EDI document, its delimiter characters released. */
  static void append(PrimitiveDefinition definition, String value, Separators separators, StringBuilder sb) {
    sb.append(separators.escape(value));
  }
}
