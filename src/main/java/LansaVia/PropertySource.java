package LansaVia;

/** PropertyMetadataSource under the name some tables implement, with two more names of its getter. */
public interface PropertySource extends PropertyMetadataSource {
  /**
   * Also null by default, like the inherited getters.
   */
  default String[] getMetadata() { return null; }
  default String[] getSettings() { return null; }
}
