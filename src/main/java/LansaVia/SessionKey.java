package LansaVia;

/**
 * The encrypted message whose session key useSecretKey recovers.
 */
public class SessionKey {
   private final byte[] message;

   public SessionKey(byte[] message) {
      this.message = message;
   }

   byte[] getMessage() {
      return this.message;
   }
}
