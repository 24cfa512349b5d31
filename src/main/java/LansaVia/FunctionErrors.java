package LansaVia;

/** Errors of the formatter functions, named after the function. */
public class FunctionErrors {
  public static DriverException create(String function, String message, Object[] args) {
    return new DriverException(function, SettingsUtil.format(message, args));
  }
}
