package LansaVia;

/** Turns errors into the DriverException the driver throws. */
public class ErrorUtil {
  public static DriverException toException(ErrorInfo info) {
    return ErrorFactory.create(info);
  }

  public static DriverException wrap(ErrorInfo info) {
    return toException(info);
  }

  /** A fault of the driver itself (an unchecked exception), passed on unchanged. */
  public static boolean isFatal(Exception e) {
    return e instanceof RuntimeException;
  }

  /** A DriverException as it is; any other error or throwable as a DriverException with its description. */
  public static DriverException wrap(Throwable e) {
    // A DriverException is kept as it is so its name and position survive; others get an empty
    // name and keep e as cause.
    return e instanceof DriverException ? (DriverException) e : new DriverException("", SettingsUtil.describe(e), e);
  }
}
