package LansaVia;

import java.util.Hashtable;

/** Named connection profiles, and the factory of the settings a connection opens with. */
public class ProfileRegistry {
  private static final ProfileRegistry INSTANCE = new ProfileRegistry();
  private final Hashtable<String, String> profiles = new Hashtable<String, String>();

  public static ProfileRegistry instance() {
    return INSTANCE;
  }

  /** The settings text of a registered profile, or null. */
  public Object find(String source) {
    return source == null ? null : profiles.get(source);
  }

  public Object create(String kind, String settings, Hashtable configValues, Hashtable persistedProps) {
    return new ConnectionSettings(kind, settings, configValues, persistedProps);
  }
}
