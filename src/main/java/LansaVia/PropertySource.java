package LansaVia;

/** A table of connection property definitions, 19 strings a property. */
public interface PropertySource {
  default String[] getConnectionProperties() { return null; }
  default String[] getMetadata() { return null; }
  default String[] getSettings() { return null; }
  default String[] getPropertyDefinitions() { return null; }
  default String[] getProperties() { return null; }
}
