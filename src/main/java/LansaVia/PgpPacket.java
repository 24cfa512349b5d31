package LansaVia;

/**
 * A message to encrypt or to decrypt: the input, and the output and signature it gives.
 */
public class PgpPacket {
   /**
    * Kept as given, not copied.
    */
   private final byte[] input;
   /**
    * Never null: this is the shared empty array until setOutput is called.
    */
   private byte[] output = ByteConstants.EMPTY_BYTES;
   private Signature signature;

   public PgpPacket(byte[] input) {
      this.input = input;
   }

   public byte[] getInput() {
      return this.input;
   }

   public byte[] getOutput() {
      return this.output;
   }

   void setOutput(byte[] output) {
      this.output = output;
   }

   /** The signature a decrypted message carried, or null. */
   public Signature getSignature() {
      return this.signature;
   }

   void setSignature(Signature signature) {
      this.signature = signature;
   }
}
