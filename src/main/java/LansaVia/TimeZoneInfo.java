package LansaVia;

import java.time.ZoneId;
import java.util.Locale;

/** A time zone (and the locale that goes with it) for date-time conversions. */
public class TimeZoneInfo {
  final ZoneId zone;
  final Locale locale;

  private TimeZoneInfo(ZoneId zone, Locale locale) {
    this.zone = zone;
    this.locale = locale;
  }

  public static TimeZoneInfo getDefault() {
    return new TimeZoneInfo(ZoneId.systemDefault(), Locale.getDefault());
  }

  /** The zone of that id (e.g. "America/New_York", "UTC", "+02:00"); an unknown id throws. */
  public static TimeZoneInfo forId(String id, String locale) {
    return new TimeZoneInfo(ZoneId.of(id.trim()), locale == null || locale.length() == 0 ? Locale.getDefault() : Locale.forLanguageTag(locale.replace('_', '-')));
  }
}
