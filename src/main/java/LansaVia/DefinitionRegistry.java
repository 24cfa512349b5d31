package LansaVia;

/**
 * The property definitions per product. Index 0 of the prefixes is the generic "jdbc"
 * definition; the entries after it are URL prefixes of products.
 */
public class DefinitionRegistry {
  public static String[] prefixes = { "jdbc" };

  /** A new cursor over the product's definitions, or null for an unknown product. */
  public static DefinitionCursor forProduct(String product) {
    // Only "jdbc", in any case, has definitions; every other name gives null.
    if ("jdbc".equalsIgnoreCase(product)) {
      // Each call returns a new cursor before the first record.
      return new DefinitionCursor(ConnectionPropertyMetadata.INSTANCE.getConnectionProperties());
    }
    return null;
  }
}
