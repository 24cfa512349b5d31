package LansaVia;

import java.util.Hashtable;

/**
 * The settings a connection is opened with: the settings text and the normalized values (keys
 * lower-cased without spaces or underscores).
 */
public class ConnectionSettings {
  private final String settings;
  private final Hashtable values;

  public ConnectionSettings(String settings, Hashtable values) {
    this.settings = settings;
    this.values = values;
  }

  /** The value of a setting, the name taken in any case, with or without spaces and underscores. */
  public String getSetting(String name) {
    // The name is normalized like the keys, so lookups ignore case, spaces and underscores.
    Object v = values.get(normalize(name));
    // Values that are not strings are returned as their toString text.
    return v == null ? null : v.toString();
  }

  public Hashtable getValues() {
    return values;
  }

  public String getConnectionString() {
    return settings;
  }

  static String normalize(String name) {
    String n = name.replace(" ", "").toLowerCase();
    // Names starting with _persist_ keep their underscores; others lose them: "Auth Scheme" and
    // "auth_scheme" both become "authscheme".
    return n.startsWith("_persist_") ? n : n.replace("_", "");
  }
}
