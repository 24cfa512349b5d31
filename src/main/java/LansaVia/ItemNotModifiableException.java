package LansaVia;

/** An operation tried to change an item that cannot be changed. */
public class ItemNotModifiableException extends DriverException {
  public ItemNotModifiableException(String code, String message) {
    // The code and message pass unchanged to DriverException.
    super(code, message);
  }
}
