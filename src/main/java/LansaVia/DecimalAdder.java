/*
 * Adds the first argument, or one when there are no arguments, to the field value, and returns the
 * sum formatted as text; DecimalUtils.parseDecimal is given zero as the field's default and one as
 * the argument's default.
 */
package LansaVia;

import java.math.BigDecimal;

public class DecimalAdder extends FunctionBase implements ValueFormatter
{
  @Override
  public String evaluate(String fieldValue, String[] arguments)
    throws DriverException
  {
    BigDecimal result = DecimalUtils.parseDecimal(fieldValue, BigDecimal.ZERO);
    BigDecimal value = BigDecimal.ONE;
    if ((arguments != null) && (arguments.length > 0))
    {
      value = DecimalUtils.parseDecimal(arguments[0], value);
    }

    return DecimalUtils.formatDecimal(result.add(value));
  }
}
