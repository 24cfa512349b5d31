package LansaVia;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/** A date and time in a zone. */
public class DateTimeValue {
  final ZonedDateTime value;

  /** Now, in the default zone. */
  public DateTimeValue() {
    this(ZonedDateTime.now());
  }

  DateTimeValue(ZonedDateTime value) {
    this.value = value;
  }

  /** Formats with a DateTimeFormatter pattern; "fff" (milliseconds) is read as "SSS". */
  public String format(String pattern) {
    return DateTimeFormatter.ofPattern(pattern.replace("fff", "SSS")).format(value);
  }

  /** The same instant seen in the other zone. */
  public DateTimeValue inZone(TimeZoneInfo zone) {
    return new DateTimeValue(value.withZoneSameInstant(zone.zone));
  }
}
