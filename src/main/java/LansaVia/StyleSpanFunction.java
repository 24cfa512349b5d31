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

      // The argument is quoted and both are escaped, so neither can add markup to the page.
      return "<span style=\"" + escape(args[0]) + "\">" + escape(value) + "</span>";
   }

   private static String escape(String text)
   {
      return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }
}
