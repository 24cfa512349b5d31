package LansaVia;

/** The symbolic code of a driver error, such as COLUMN_NOT_FOUND. */
public class ErrorCodes {
  public static String getCode(ErrorContext context, Throwable error) {
    String message = error == null ? null : error.getMessage();
    // Checked first, so this message wins over a DriverException's own name.
    if (message != null && message.startsWith("Invalid column name")) return "COLUMN_NOT_FOUND";
    return error instanceof DriverException ? ((DriverException) error).getErrorName() : null;
  }
}
