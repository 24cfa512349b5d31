package LansaVia;

/** Turns an ErrorInfo into the exception the driver throws. */
public class ErrorFactory {
  public static DriverException create(ErrorInfo info) {
    // The int code becomes the error's name as text, and a code never set gives "0".
    return new DriverException(String.valueOf(info.getCode()), info.getMessage());
  }

  /**
   * A dialect's error: the pattern with {0}, {1}, ... filled from args; source is the dialect's
   * name (the error's location) or its session context.
   */
  public static DriverException create(Object source, String pattern, Object[] args) {
    return new DriverException(SettingsUtil.format(pattern, args), "0", source instanceof String ? (String) source : null);
  }
}
