package LansaVia;

/**
 * Asked for a secret key's passphrase before the key is used. result[0] holds the passphrase
 * known so far; the callee may replace it.
 */
public interface PassphraseCallback {
   /**
    * Invoked from a sign key set by PgpHandler.setSignKey when the handler's context implements
    * this interface.
    */
   void requestPassphrase(String keyData, String keyId, String key, String[] result);
}
