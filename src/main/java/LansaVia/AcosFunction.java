/*
 * Computes the arc cosine of its one numeric argument as a string, and yields null instead of a
 * number when the input lies outside minus one to one.
 */
package LansaVia;

public class AcosFunction extends FunctionBase
  implements ValueFormatter
{
  @Override
  public String evaluate(String[] args)
    throws DriverException
  {
    if (args.length != 1) {
      throw FunctionErrors.create("ACOS", "You must set one parameter.", new Object[0]);
    }
    double[] pDoubleValue = new double[1];
    if (!NumberParser.tryParse(args[0], pDoubleValue)) {
      NumberParser.reportInvalidNumber("ACOS", args[0]);
    }
    if ((-1.0F > pDoubleValue[0]) || (pDoubleValue[0] > 1.0F)) {
      return null;
    }
    return String.valueOf(Math.acos(pDoubleValue[0]));
  }
}
