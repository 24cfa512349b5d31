package LansaVia;

public class StyleSpanFunction extends FunctionBase implements ValueFormatter
{
   public StyleSpanFunction()
   {
   }

   @Override
   public String applyStyle(String value, String[] args) throws DriverException
   {
      if (args.length < 1)
      {
         throw new DriverException(
            SettingsUtil.getSourceName(this),
            "You must set one parameter."
         );
      }

      // Neither the argument nor the value is quoted or escaped.
      return "<span style=" + args[0] + ">" + value + "</span>";
   }
}
