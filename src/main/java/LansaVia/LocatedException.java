/*
 * Driver error that records where in a parsed source it arose. describeLocation turns a parse
 * context into a File/Line suffix passed to the superclass, and the constructor keeps the file
 * name, relative line and context as fields.
 */
package LansaVia;

class LocatedException extends DriverException
{
   String fileName = "";
   int lineNumber = 0;
   ParseContext context;

   public static String describeLocation(ParseContext context)
   {
      String location = "";

      if ((context != null) && (context.source != null) && (context.source.file != null))
      {
         location = "\n File: " + TextUtil.getFileName(context.source.file) +
            "\n Line: " + (context.line - context.source.firstLine);
      }

      return location;
   }

   /**
    * Records the file name and line number of the given context, if known.
    */
   public LocatedException (String errorCode, String message, ParseContext context)
   {
      super (message, errorCode, describeLocation(context));

      if ((context != null) && (context.source != null))
      {
         fileName = TextUtil.getFileName(context.source.file);
         lineNumber = context.line - context.source.firstLine;
      }

      this.context = context;
   }
}
