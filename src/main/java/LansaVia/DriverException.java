package LansaVia;

/**
 * The driver's own error: a message with an error code (its name) and, for script errors, the
 * location it was raised at.
 */
public class DriverException extends Exception {
  private String code;
  private String location;

  /**
   * Here the code comes first; in the three-argument constructor it comes second.
   */
  public DriverException(String code, String message) {
    super(message);
    this.code = code;
  }

  /**
   * No code: getErrorName gives null, and so does the SQLState made from this error.
   */
  public DriverException(String location, String message, Throwable cause) {
    super(message, cause);
    this.location = location;
  }

  public DriverException(String message, String code, String location) {
    super(message);
    this.code = code;
    this.location = location;
  }

  public String getErrorName() {
    return code;
  }

  public String getLocation() {
    return location;
  }
}
