/*
 * Returns the UTF-16 code of the first parameter's first character as decimal text, so "A" gives
 * "65", or "0" when there is no nonempty first parameter.
 */
package LansaVia;

public class CharCodeFunction extends FunctionBase implements ValueFormatter {
    public CharCodeFunction() {
    }

    @Override
    public String evaluate(String[] parameters) throws DriverException {
        if (parameters.length > 0 && parameters[0] != null && parameters[0].length() > 0) {
            return (int) parameters[0].charAt(0) + "";
        } else {
            return "0";
        }
    }
}
