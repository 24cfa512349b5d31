package LansaVia;

import org.bouncycastle.openpgp.PGPSessionKey;

/**
 * The session key of an encrypted message: made with the message, filled by useSecretKey.
 */
public class SessionKey {
   private final byte[] message;
   PGPSessionKey key;

   public SessionKey(byte[] message) {
      this.message = message;
   }

   byte[] getMessage() {
      return this.message;
   }

   /** The symmetric algorithm (OpenPGP number), 0 before the key is found. */
   public int getAlgorithm() {
      return this.key == null ? 0 : this.key.getAlgorithm();
   }

   public byte[] getKey() {
      return this.key == null ? ByteConstants.EMPTY_BYTES : this.key.getKey();
   }
}
