package LansaVia;

import java.util.Vector;

/**
 * Writes the details PgpKey.collectDetails gathers, one "name: value" line each.
 */
public class KeyDetailsWriter {
   /** Without detail only the key id and user id lines are written. */
   public static void write(TextBuffer out, Vector details, boolean detailed) {
      for (int i = 0; i < details.size(); i++) {
         // Each detail must be a {name, value} String array; any other element fails the cast.
         String[] d = (String[]) details.elementAt(i);
         if (detailed || d[0].equals("KeyId") || d[0].equals("UserId")) {
            // Each line is indented by two spaces and ends in CRLF.
            out.append("  " + d[0] + ": " + d[1] + "\r\n");
         }
      }
   }
}
