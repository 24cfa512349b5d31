package LansaVia;

import java.util.Hashtable;

/**
 * The settings a connection is opened with: the settings text and the normalized values (keys
 * lower-cased without spaces or underscores).
 */
public class ConnectionSettings {
  private final String kind;
  private final String settings;
  private final Hashtable values;
  private final Hashtable persisted;

  public ConnectionSettings(String kind, String settings, Hashtable values, Hashtable persisted) {
    this.kind = kind;
    this.settings = settings;
    this.values = values;
    this.persisted = persisted;
  }

  /** The value of a setting, the name taken in any case, with or without spaces and underscores. */
  public String getSetting(String name) {
    Object v = values.get(normalize(name));
    return v == null ? null : v.toString();
  }

  public Hashtable getValues() {
    return values;
  }

  public Hashtable getPersisted() {
    return persisted;
  }

  public String getConnectionString() {
    return settings;
  }

  public String getKind() {
    return kind;
  }

  static String normalize(String name) {
    String n = name.replace(" ", "").toLowerCase();
    return n.startsWith("_persist_") ? n : n.replace("_", "");
  }
}
