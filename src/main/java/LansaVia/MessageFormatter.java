package LansaVia;

/**
 * Puts arguments in the {0}, {1}, ... places of a message as plain text (not MessageFormat, which
 * would take the quotes of '{0}' for a literal).
 */
public class MessageFormatter {
  /** The language the message tables are written for. */
  public static String LANGUAGE = Languages.CURRENT;

  public static String format(MessageSource source, String id, Object... args) {
    return format(source.getMessage(LANGUAGE, id), args);
  }

  public static String format(String pattern, Object... args) {
    return SettingsUtil.format(pattern, args);
  }

  /** A DriverException with the given code and the looked-up, formatted message. */
  public static DriverException createException(MessageSource source, String code, String defaultMessage, Object... args) {
    // code goes onto the exception as is; only defaultMessage is looked up and formatted.
    return new DriverException(code, format(source, defaultMessage, args));
  }
}
