package LansaVia;

import java.math.BigDecimal;

/** Decimal parsing and plain formatting of the formatter functions. */
public class DecimalUtils {
  /** The number, or the default when the text is not one. */
  public static BigDecimal parseDecimal(String text, BigDecimal dflt) {
    try {
      // Spaces around the number are allowed; a null text also gives the default.
      return new BigDecimal(text.trim());
    } catch (RuntimeException e) {
      return dflt;
    }
  }

  /** Plain text without exponent or trailing zeros: 6, 7.5. */
  public static String formatDecimal(BigDecimal value) {
    BigDecimal v = value.stripTrailingZeros();
    // 600.00 becomes "600" and 7.50 becomes "7.5", never an exponent form.
    return (v.scale() < 0 ? v.setScale(0) : v).toPlainString();
  }
}
