/*
 * Implements the ABS script function: it requires exactly one argument, parses it as a number and
 * returns its absolute value as text.
 */
package LansaVia;

public class AbsFunction extends FunctionBase implements ValueFormatter
{
	@Override
	public String evaluate( String [] args) throws DriverException
    {
	    if ( args.length != 1)
	    	throw FunctionErrors.create( "ABS", "You must set one parameter.", new Object[] {});
		
	    double[] n = new double[1];
		if( !NumberParser.tryParse( args[0], n))
			NumberParser.reportInvalidNumber( "ABS", args[0]);
		
		return "" + Math.abs(n[0]);
    }
}
