/*
 * Config subtype made from an error number and message, both passed unchanged to the Config
 * constructor.
 */
package LansaVia;

class ProtocolError extends Config {

  ProtocolError(int number, String message) {
    super(number, message);
  }
}
