package LansaVia;

/** Turns an ErrorInfo into the exception the driver throws. */
public class ErrorFactory {
  public static DriverException create(ErrorInfo info) {
    return new DriverException(String.valueOf(info.getCode()), info.getMessage());
  }
}
