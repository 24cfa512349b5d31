/*
 * Returns an empty string for null or empty input, otherwise the input passed through
 * SettingsUtil.convert; args are ignored.
 */
package LansaVia;

public class StringFunction extends FunctionBase
  implements ValueFormatter
{
  @Override
  public String evaluate(String value, String[] args)
    throws DriverException
  {
    if (SettingsUtil.isNullOrEmpty(value)) {
      return "";
    }

    return SettingsUtil.convert(value);
  }
}
