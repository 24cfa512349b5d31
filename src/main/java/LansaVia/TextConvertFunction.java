/*
 * Formatter that converts a date-time string from the default time zone into a target zone and
 * formats the result. The optional arguments are a zone id and a locale.
 */
package LansaVia;

public class TextConvertFunction extends FunctionBase implements ValueFormatter
{
   public TextConvertFunction()
   {
   }

   @Override
   public String applyStyle(String value, String[] args) throws DriverException
   {
      try
      {
         // The first parameter will be the target time zone. The second parameter will be the target Locale
         TimeZoneInfo tz = TimeZoneInfo.getDefault();
         String targetLocale = null;

         // Null or empty args keep the default zone and a null locale.
         if (args != null)
         {
            if (args.length > 1)
            {
               targetLocale = args[1];
            }

            if ( (args.length > 0) && (!SettingsUtil.isEmpty(args[0])))
            {
               tz = TimeZoneInfo.forId(args[0], targetLocale);
            }
         }

         // The input is always parsed in the default zone, and only the output is shifted into tz.
         String formattedValue = SettingsUtil.formatDateTime(
            SettingsUtil.parseDateTime(value, TimeZoneInfo.getDefault(), targetLocale).inZone(tz));

         return formattedValue;
      }
      catch (Exception ex)
      {
         // Any parse, zone or format failure becomes a DriverException that names this function's
         // source.
         throw new DriverException(SettingsUtil.getSourceName(this),
            SettingsUtil.describe(ex));
      }
   }
}
