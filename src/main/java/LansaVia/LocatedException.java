package LansaVia;

class LocatedException extends DriverException
{
   String fileName = "";
   int lineNumber = 0;
   ScriptPosition context;

   public static String describeLocation(ScriptPosition context)
   {
      String location = "";

      // A location is only added when a source file is known; otherwise the detail is an empty
      // string.
      if ((context != null) && (context.source.file != null))
      {
         location = "\n File: " + PathUtil.getFileName(context.source.file) +
            "\n Line: " + (context.line - context.source.firstLine);
      }

      return location;
   }

   /**
    * Records the file name and line number of the given context, if known.
    */
   public LocatedException (String message, String errorCode, ScriptPosition context)
   {
      super (message, errorCode, describeLocation(context));

      // Unlike describeLocation, this only needs source to be set, so fileName can come from a
      // null file.
      if ((context != null) && (context.source != null))
      {
         fileName = PathUtil.getFileName(context.source.file);
         lineNumber = context.line - context.source.firstLine;
      }

      this.context = context;
   }
}
