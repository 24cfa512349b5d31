package LansaVia;

/**
 * A formatter written as a function: the formatted value comes first in the argument list, so
 * {@code [x | f(a)]} calls evaluate(new String[] {x, a}).
 */
public abstract class FunctionBase implements ValueFormatter {
  public String evaluate(String[] args) throws DriverException {
    throw new DriverException(SettingsUtil.getSourceName(this), "Not supported.");
  }

  public String evaluate(String value, String[] args) throws DriverException {
    String[] all = new String[(args == null ? 0 : args.length) + 1];
    all[0] = value;
    if (args != null) {
      System.arraycopy(args, 0, all, 1, args.length);
    }
    return evaluate(all);
  }

  @Override
  public String applyStyle(String value, String[] args) throws DriverException {
    return evaluate(value, args);
  }
}
