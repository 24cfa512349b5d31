package LansaVia;

/**
 * Error with a number. Unchecked, since the PGP and document classes throw it from methods that
 * declare nothing.
 */
public class Config extends RuntimeException {
   /**
    * The number is fixed at construction; an error report shows it before the message.
    */
   private final int code;

   public Config(int code, String message) {
      super(message);
      this.code = code;
   }

   public Config(int code, String message, Throwable cause) {
      super(message, cause);
      this.code = code;
   }

   public int getCode() {
      return this.code;
   }

   /** The text an error report shows: "[code] message". */
   public static String getErrorText(Config e) {
      // Code 1098 with message "x" gives "[1098] x".
      return "[" + e.getCode() + "] " + e.getMessage();
   }
}
