package LansaVia;

/** A table of connection property definitions, 19 strings a property. */
public interface PropertyMetadataSource {
  /**
   * Each getter is null by default. An implementer overrides whichever name its table uses.
   */
  default String[] getPropertyDefinitions() { return null; }
  default String[] getPropertyMetadata() { return null; }
  default String[] getConnectionProperties() { return null; }
  default String[] getProperties() { return null; }
}
