package LansaVia;

import java.util.Hashtable;

/** Named connection profiles, and the factory of the settings a connection opens with. */
public class ProfileRegistry {
  /**
   * One registry shared by every caller in the class loader.
   */
  private static final ProfileRegistry INSTANCE = new ProfileRegistry();

  public static ProfileRegistry instance() {
    return INSTANCE;
  }

  /** The settings text of a registered profile: none are registered, so always null. */
  public Object find(String source) {
    return null;
  }

  public Object create(String kind, String settings, Hashtable configValues, Hashtable persistedProps) {
    // Every kind gets a ConnectionSettings built from the settings text and the config values.
    return new ConnectionSettings(settings, configValues);
  }
}
