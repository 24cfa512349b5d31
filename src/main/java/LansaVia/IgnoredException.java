package LansaVia;

/** An error that is not logged. */
public class IgnoredException extends Exception {
  /**
   * Only a message is kept: no cause and no code.
   */
  public IgnoredException(String message) {
    super(message);
  }
}
