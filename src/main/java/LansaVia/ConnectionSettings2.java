package LansaVia;

/** Settings of a connection, looked up by name in any case. */
public interface ConnectionSettings2 {
  String getSetting(String name);

  /** A value of the connection by name; the setting of that name unless the connection keeps other values. */
  default String getProperty(String name) {
    // Overriders change getProperty only; getSetting still reads the settings.
    return getSetting(name);
  }
}
