package LansaVia;

import org.bouncycastle.openpgp.PGPSignature;

/**
 * An OpenPGP signature: made by signing, read from a signed message or from signature text.
 */
public class Signature {
   PGPSignature value;

   public Signature() {
   }

   Signature(PGPSignature value) {
      this.value = value;
   }
}
