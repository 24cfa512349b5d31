package LansaVia;

/** How JsonBuilder writes a value: STRING as a JSON string, the only way its callers ask for. */
public enum JsonOptions {
  /**
   * The only constant, and JsonBuilder writes every value as a string.
   */
  STRING
}
