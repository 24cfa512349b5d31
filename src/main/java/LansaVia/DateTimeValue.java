package LansaVia;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/** A date and time in a zone. */
public class DateTimeValue {
  ZonedDateTime value;

  /** Now, in the default zone. */
  public DateTimeValue() {
    this(ZonedDateTime.now());
  }

  DateTimeValue(ZonedDateTime value) {
    this.value = value;
  }

  /** Formats with a DateTimeFormatter pattern; "fff" (milliseconds) is read as "SSS". */
  public String format(String pattern) {
    // Every "fff" is replaced: "HH:mm:ss.fff" becomes "HH:mm:ss.SSS".
    return DateTimeFormatter.ofPattern(pattern.replace("fff", "SSS")).format(value);
  }

  /** The same instant seen in the other zone. */
  public DateTimeValue inZone(TimeZoneInfo zone) {
    return new DateTimeValue(value.withZoneSameInstant(zone.zone));
  }

  // The members the Eloqua request builders call.

  /** The unit increment adds: a day, minute, second or millisecond, as precise as the parsed text. */
  private java.time.temporal.ChronoUnit precision = java.time.temporal.ChronoUnit.SECONDS;

  /**
   * Reads a date or date-time (ISO with 'T' or a space, a date, or the locale's medium form); a text
   * without a zone is taken in UTC when utc is set, else in the default zone. The lenient reader
   * is the only one: lenient changes nothing.
   */
  public static DateTimeValue parse(String text, boolean utc, boolean lenient) throws DriverException {
    try {
      String t = text.trim();
      DateTimeValue d = SettingsUtil.parseDateTime(t, utc ? TimeZoneInfo.forId("UTC", null) : TimeZoneInfo.getDefault(), null);
      // The later of the first 'T' and the first space starts the clock part; below zero means a
      // date only.
      int time = Math.max(t.indexOf('T'), t.indexOf(' '));
      String clock = time < 0 ? "" : t.substring(time);
      // A date alone steps by days, a fraction by milliseconds, a single colon (HH:mm) by minutes,
      // and two colons by seconds.
      d.precision = time < 0 ? java.time.temporal.ChronoUnit.DAYS : clock.contains(".") ? java.time.temporal.ChronoUnit.MILLIS
          : clock.indexOf(':') == clock.lastIndexOf(':') ? java.time.temporal.ChronoUnit.MINUTES : java.time.temporal.ChronoUnit.SECONDS;
      return d;
    } catch (RuntimeException e) {
      throw ErrorMessages.newError("The value '{0}' is not a valid date.", text);
    }
  }

  /** Now in UTC. */
  public static DateTimeValue now() {
    // UTC, unlike the no-argument constructor, which uses the default zone.
    return new DateTimeValue(ZonedDateTime.now(java.time.ZoneOffset.UTC));
  }

  /** The value itself: a parsed value is already in its normal form. */
  public DateTimeValue normalize() {
    return this;
  }

  /** Adds n units of the precision the value was read with. */
  public DateTimeValue increment(int n) {
    // Changes this value in place and returns it for chaining.
    value = value.plus(n, precision);
    return this;
  }

  public void addHours(int hours) {
    // Changes this value in place.
    value = value.plusHours(hours);
  }

  public java.util.Date toDate() {
    return java.util.Date.from(value.toInstant());
  }

  public long getEpochSeconds() {
    return value.toEpochSecond();
  }

  /** The same instant in UTC. */
  public DateTimeValue toUtc() {
    DateTimeValue d = new DateTimeValue(value.withZoneSameInstant(java.time.ZoneOffset.UTC));
    // The precision is carried over so increment still steps by the parsed unit.
    d.precision = precision;
    return d;
  }

  /** The wall-clock time as 100-nanosecond ticks since 0001-01-01. */
  public long getTicks() {
    java.time.LocalDateTime t = value.toLocalDateTime();
    // 62135596800 is the offset in seconds from the tick origin to the Unix epoch; the zone offset
    // is ignored, so the Unix epoch wall time gives 621355968000000000 ticks.
    return (t.toEpochSecond(java.time.ZoneOffset.UTC) + 62135596800L) * 10000000L + t.getNano() / 100;
  }
}
