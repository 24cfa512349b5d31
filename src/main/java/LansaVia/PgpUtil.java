package LansaVia;

import java.io.File;

/**
 * Error texts and key-id formatting of the PGP classes.
 */
public class PgpUtil {
   /** The text of a PGP error number. */
   public static String errorMessage(int code) {
      switch (code) {
         case 111: return "The keyring could not be read.";
         case 114: return "No key matching the user id was found in the keyring.";
         case 115: return "The key cannot be used for this operation.";
         case 116: return "The passphrase is not correct.";
         case 118: return "The message could not be processed.";
         // Unknown codes still name the number, e.g. 117 gives "PGP error 117.".
         default: return "PGP error " + code + ".";
      }
   }

   /** Turns a hex key id into the shown form ALGORITHM/KEYID, e.g. RSA/1A2B3C4D5E6F7081. */
   public static void formatKeyId(TextBuffer keyId, int algorithm) {
      // The buffer's text is replaced and its hex upper-cased, e.g. "1a2b" with 17 gives
      // "DSA/1A2B".
      keyId.set(algorithmName(algorithm) + "/" + keyId.getText().toUpperCase());
   }

   public static boolean isValidFile(String path) {
      // False for null, "", a directory or a path that does not exist.
      return path != null && path.length() > 0 && new File(path).isFile();
   }

   /** The name of an OpenPGP public-key algorithm number. */
   static String algorithmName(int algorithm) {
      switch (algorithm) {
         case 1: case 2: case 3: return "RSA";
         case 16: case 20: return "ELG";
         case 17: return "DSA";
         case 18: return "ECDH";
         case 19: return "ECDSA";
         case 22: case 27: case 28: return "EdDSA";
         case 25: case 26: return "XDH";
         // An unlisted number keeps its value, e.g. 99 gives "ALG99".
         default: return "ALG" + algorithm;
      }
   }
}
