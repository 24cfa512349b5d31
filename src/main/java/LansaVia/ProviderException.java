/*
 * Signals a driver error that carries a string code and a message.
 */
package LansaVia;

public class ProviderException extends DriverException {
  public ProviderException(String code, String message) {
    super(code, message);
  }
}
