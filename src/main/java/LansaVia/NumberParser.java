package LansaVia;

/** Number parsing of the formatter functions. */
public class NumberParser {
  /** Parses the text into out[0]; false (out untouched) when it is not a number. */
  public static boolean tryParse(String text, double[] out) {
    try {
      // Java double syntax is accepted, so "1e3", "NaN", "Infinity" and a trailing 'd' all parse.
      out[0] = Double.parseDouble(text.trim());
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }

  public static void reportInvalidNumber(String function, String value) throws DriverException {
    // Never returns normally.
    throw FunctionErrors.create(function, "The value '{0}' is not a valid number.", new Object[] { value });
  }
}
