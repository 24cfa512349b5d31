package LansaVia;

import java.time.ZoneId;

/** A time zone for date-time conversions. */
public class TimeZoneInfo {
  final ZoneId zone;

  private TimeZoneInfo(ZoneId zone) {
    this.zone = zone;
  }

  public static TimeZoneInfo getDefault() {
    // The JVM default is read on each call, so a later change to it is seen.
    return new TimeZoneInfo(ZoneId.systemDefault());
  }

  /** The zone of that id (e.g. "America/New_York", "UTC", "+02:00"); an unknown id throws. The locale does not change a zone. */
  public static TimeZoneInfo forId(String id, String locale) {
    // id must not be null. Surrounding spaces are trimmed, so " UTC " works.
    return new TimeZoneInfo(ZoneId.of(id.trim()));
  }
}
