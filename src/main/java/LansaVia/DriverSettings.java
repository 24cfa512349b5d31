package LansaVia;

/** Driver-wide settings, read from system properties LansaVia.<key> with the defaults below. */
public class DriverSettings {
  public static final DriverSettings INSTANCE = new DriverSettings();
  /**
   * The same object as INSTANCE under a second name.
   */
  public static final DriverSettings current = INSTANCE;

  public String get(SettingKey key) {
    // Only SourceDatetimeStringFormat has a default; every other key defaults to "".
    return SettingsUtil.getSetting("LansaVia." + key, key == SettingKey.SourceDatetimeStringFormat ? "yyyy-MM-dd HH:mm:ss" : "");
  }

  public String getString(SettingKey key) {
    return get(key);
  }

  public String[] getStringList(SettingKey key) {
    // Commas are turned into semicolons, so either character separates the items.
    return SettingsUtil.splitTokens(get(key).replace(',', ';'), true, ';', true, false);
  }
}
