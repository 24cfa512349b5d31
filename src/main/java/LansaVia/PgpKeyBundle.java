/*
 * Wraps one keyring entry: a secret key, a public key or both, found by user id in a keyring
 * loaded from files or bytes and then copied into this object. Most getters and writers pick the
 * secret key first and fall back to the public key, while version and public data prefer the
 * public key. The public key is derived from the secret key the first time it is needed. The
 * secret key can be loaded lazily from a private key file once a passphrase sets the load state.
 * Operations that need the secret key first set its passphrase, taken from a callback when one is
 * set and from the identity text otherwise.
 */
package LansaVia;

import java.util.Vector;

/**
 * PgpKeyBundle.本类定义了对PGP公私钥对封装目，与公私钥相关操作，通过调用该类可以获取到公钥或者私钥相关属性。
 */
public class PgpKeyBundle extends PgpEntity {
   /**
    * Created fresh by createKeyring. While it is unset, findKey returns null, but lookupKey and
    * both keyring load methods throw Config 508.
    */
   private PgpKeyring keyring;
   private PgpKey secretKey;
   private PgpKey publicKey;
   // 1=待加载私钥，2=已加载，4=不可用，8=加载失败
   private int keyState;
   /**
    * Receives private key load failures as code 117 and is given to each new keyring; when set, it
    * also takes over setUserId.
    */
   private KeyEventHandler errorHandler;
   /**
    * A non-empty value arms the lazy secret key load; see setPassphrase.
    */
   private TextBuffer passphrase = new TextBuffer();
   /**
    * When set, exportSecretKey asks it for the passphrase instead of using the identity text.
    */
   private PassphraseCallback signer;
   private TextBuffer userId = new TextBuffer();
   private TextBuffer identity = new TextBuffer();
   /**
    * Reused by describe, which clears it on every call.
    */
   private TextBuffer output = new TextBuffer();

    /**
     * PgpKeyBundle.默认构造方法
     */
   public PgpKeyBundle() {
      // The field initializers have already created the text buffers; this constructor only clears
      // the keys, the handlers and the load state.
      this.secretKey = null;
      this.publicKey = null;
      this.keyring = null;
      this.errorHandler = null;
      this.signer = null;
      this.keyState = 0;
   }

   public PgpKeyBundle(String publicKeyPath) {
      // Passes "*" as the lookup id; what it matches is decided by the keyring.
      this(publicKeyPath, "*");
   }

   public PgpKeyBundle(String publicKeyPath, String userId) {
      // Loads only a public key file, with null private key path and passphrase.
      this.loadKeyringEntry(publicKeyPath, (String)null, (String)null, userId);
   }

   public PgpKeyBundle(byte[] publicKey, byte[] privateKey, String userId) {
      // A null array is passed with length 0.
      this.loadKeyringEntryBytes(publicKey, publicKey == null ? 0 : publicKey.length, privateKey, privateKey == null ? 0 : privateKey.length, userId);
   }

   /**
    * 加载密钥环，按用户Id查找密钥，并将找到的密钥内容复制到本对象中
    */
   public void loadKeyringEntry(String publicKeyPath, String privateKeyPath, String passphrase, String userId) {
      // The order matters: record the user id, replace any previous keyring with a new one, load
      // the files into it, and only then look up the id. A miss throws Config 114 after the user
      // id and keyring have already been replaced, but leaves the keys as they were; a hit takes
      // the found bundle's keys, load state and passphrase.
      this.userId.set(userId);
      this.createKeyring();
      this.loadKeyringFiles(publicKeyPath, privateKeyPath, passphrase);
      PgpKeyBundle key = this.lookupKey(userId);
      if (key == null) {
         throw new Config(114, PgpUtil.errorMessage(114));
      } else {
         this.copyFrom(key);
      }
   }

   /**
    * 从字节数据加载密钥环，按用户Id查找密钥，并将找到的密钥内容复制到本对象中
    */
   public void loadKeyringEntryBytes(byte[] publicKeyData, int publicKeyLength, byte[] privateKeyData, int PrivateKeyLength, String userId) {
      // Follows the same sequence as loadKeyringEntry, but reads the keyring from byte arrays and
      // their lengths.
      this.userId.set(userId);
      this.createKeyring();
      this.loadKeyringBytes(publicKeyData, publicKeyLength, privateKeyData, PrivateKeyLength);
      PgpKeyBundle key = this.lookupKey(userId);
      if (key == null) {
         throw new Config(114, PgpUtil.errorMessage(114));
      } else {
         this.copyFrom(key);
      }
   }

   /**
    *获取用户id
    */
    public String getUserId() {
      return this.userId.getText();
   }

    /**
    * 以Vector形式返回用户id
    */
    public Vector getUserIdList() {
      // An empty bundle gives a new empty Vector instead of throwing.
      return this.isEmpty() ? new Vector() : this.selectKey(true).getUserIds();
   }

   public void writeKey(TextBuffer buffer) {
      if (!this.isEmpty()) {
         this.selectKey(true).writeKey(buffer);
      }
   }

   /**
    *将密钥ID写入缓冲区
    */
   public void exportKey(TextBuffer buffer) {
      if (!this.isEmpty()) {
         TextBuffer keyId = new TextBuffer();
         PgpKey key = this.selectKey(true);
         // The key id goes to a scratch buffer first so it can be formatted for the key's
         // algorithm. The result is appended to the caller's buffer, which is not cleared.
         key.writeKeyId(keyId, true);

         PgpUtil.formatKeyId(keyId, key.getAlgorithm());
         buffer.appendChars(keyId.getText(), keyId.length());
      }
   }

   /**
    *
    * Identity：身份，身份标识，返回密钥对身份信息
    */
   public String getIdentity() {
      return this.identity.getText();
   }

   /**
    *
    * Identity：身份，身份标识，更新密钥对身份信息
    */
   public void setIdentity(String value) {
      this.identity.set(value);
   }

    /**
     * 以String形式返回密钥ID
     */
    public String getKeyIdString() {
      return this.isEmpty() ? "" : this.selectKey(true).getKeyIdString();
   }

    /**
     * 获取密钥强度
     */
    public int getKeyStrength() {
      return this.isEmpty() ? 0 : this.selectKey(true).getKeyStrength();
   }

    /**
     * 返回是否存在私钥,true or false
     */
   public boolean hasSecretKey() {
      // Goes through getSecretKey, so this call can trigger the lazy secret key load.
      return this.getSecretKey() != null;
   }

    /**
     * 返回是否存在公钥,true or false
     */
   public boolean hasPublicKey() {
      // Reads the field only, so a public key that getPublicKey could derive from the secret key
      // does not count until that call has been made.
      return this.publicKey != null;
   }

    /**
     * 获取密钥对的算法
     */
   public int getAlgorithm() {
      // Returns 4 when the bundle holds no key.
      return this.isEmpty() ? 4 : this.selectKey(true).getAlgorithm();
   }

    /**
     * 获取密钥能力标识
     */
    public int getCapabilities() {
      return this.isEmpty() ? 0 : this.selectKey(true).getCapabilities(false);
   }

    /**
     * 获取密钥对版本号
     */
    public int getVersion() {
      // Version and public data prefer the public key, unlike most getters, which prefer
      // the secret key.
      return this.isEmpty() ? 0 : this.selectKey(false).getVersion();
   }

   public void writeKeyData(TextBuffer buffer) {
      if (!this.isEmpty()) {
         this.selectKey(true).writeKeyData(buffer);
      }

   }

    /**
     * 设置用户Id
     */
    public void setUserId(String value) {
      this.importUserId(value);
   }

   /**
    * Unlike the writers above, this method and the next three do not check for emptiness, so on an
    * empty bundle selectKey throws Config 508.
    */
   public void writeSubkey(TextBuffer buffer) {
      this.selectKey(true).writeSubkey(buffer);
   }

    public void writeSubkeyInfo(TextBuffer buffer) {
      this.selectKey(true).writeSubkeyInfo(buffer);
   }

    public void writeSignatures(TextBuffer buffer) {
      this.selectKey(true).writeSignatures(buffer);
   }

    public void writeTrustInfo(TextBuffer buffer) {
      this.selectKey(true).writeTrustInfo(buffer);
   }

    /**
     * 获取私钥对信息，返回是String
     */
   public String getSecretKeyText() {
      // An empty bundle yields the text of an untouched buffer.
      TextBuffer buffer = new TextBuffer();
      this.writeSecretKeyData(buffer);
      return buffer.getText();
   }

    /**
     * 同getSecretKeyText(),写入pla格式
     */
   public void writeSecretKeyData(TextBuffer buffer) {
      if (!this.isEmpty()) {
         this.selectKey(true).writeSecretKeyData(buffer);
      }
   }

    public int getSecretKeyLength() {
      return this.isEmpty() ? 0 : this.selectKey(true).getSecretKeyLength();
   }

    /**
     * 获取公钥
     */
    public String getPublicKeyText() {
      TextBuffer buffer = new TextBuffer();
      this.writePublicKeyData(buffer);
      return buffer.getText();
   }

    /**
     * 写入的是pla格式
     */
   public void writePublicKeyData(TextBuffer buffer) {
      if (!this.isEmpty()) {
         this.selectKey(false).writePublicKeyData(buffer);
      }
   }

    public boolean isEmpty() {
      // Checks the secret key through getSecretKey, so an emptiness test can itself load the
      // secret key.
      return this.getSecretKey() == null && this.publicKey == null;
   }

    public void useSecretKey(byte mode, SessionKey sessionKey, int userIdMode, PgpOutput out) {
      // Each key operation refreshes both keys before using them.
      this.refreshKeys();
      if (!this.hasSecretKey()) {
         throw new Config(114, "The secret key is not available in the current key.");
      } else {
         // The passphrase is exported into a throwaway buffer only for its side effect: it sets
         // the passphrase on the secret key before the key is used.
         this.exportSecretKey(new TextBuffer());
         // User id mode 99 passes this bundle's user id; any other mode passes "*".
         this.getSecretKey().useSecretKey(mode, sessionKey, this.getUserIdFor(userIdMode), userIdMode, out);
      }
   }

   public void signMessage(Signature signature, byte mode, PgpOutput out, HashContext hash, int userIdMode, boolean flag) {
      this.refreshKeys();
      // A null signature makes this call do nothing.
      if (signature != null) {
         if (!this.hasSecretKey()) {
            throw new Config(114, "The secret key is not available in the current key.");
         } else {
            TextBuffer secret = new TextBuffer();
            this.exportSecretKey(secret);
            // The exported passphrase text is passed along with the key.
            this.getSecretKey().signMessage(signature, mode, out, secret.getText(), hash, this.getUserIdFor(userIdMode), userIdMode, flag);
         }
      }
   }

    public boolean verifySignature(HashContext hash, String value, Signature signature) {
      this.refreshKeys();
      // A null hash or signature returns false without looking at the keys. When only a secret key
      // exists, getPublicKey derives the public key used to verify.
      if (hash != null && signature != null) {
         if (!this.hasPublicKey() && !this.hasSecretKey()) {
            throw new Config(114, "The public key is not available in the current key.");
         } else {
            return this.getPublicKey().verifySignature(hash, value, signature);
         }
      } else {
         return false;
      }
   }

   PgpKeyBundle findKey(String id) {
      // Unlike lookupKey, this returns null instead of throwing when there is no keyring.
      return this.keyring == null ? null : this.lookupKey(id);
   }

   void processData(PgpPacket packet) {
      this.refreshKeys();
      // A null packet is ignored.
      if (packet != null) {
         if (!this.hasSecretKey()) {
            throw new Config(114, "The secret key is not available in the current key.");
         } else {
            TextBuffer secret = new TextBuffer();
            this.exportSecretKey(secret);
            this.getSecretKey().processData(packet, secret.getText());
         }
      }
   }

   void encryptData(PgpPacket packet, int userIdMode, int flags) {
      this.refreshKeys();
      if (packet != null) {
         if (!this.hasPublicKey() && !this.hasSecretKey()) {
            throw new Config(114, "The public key is not available in the current key.");
         } else {
            // Encrypts with the public key, which is derived from the secret key when only that
            // key is present.
            this.getPublicKey().encryptData(packet, this.getUserIdFor(userIdMode), userIdMode, flags);
         }
      }
   }

   void exportSecretKey(TextBuffer buffer) throws Config {
      this.refreshKeys();
      // With a callback, the identity text seeds result[0], and the callback also receives the
      // key, its data and its formatted id. Whatever it leaves in result[0] becomes the secret
      // key's passphrase and the buffer's text. Callers check hasSecretKey first because
      // getSecretKey() is dereferenced here.
      if (this.signer != null) {
         buffer.set(this.getIdentity());
         // the callback may replace the value in result[0]
         String[] result = new String[]{buffer.getText()};
         TextBuffer keyData = new TextBuffer();
         TextBuffer keyId = new TextBuffer();
         TextBuffer key = new TextBuffer();
         this.writeKey(key);
         this.writeKeyData(keyData);
         this.exportKey(keyId);
         this.signer.requestPassphrase(keyData.getText(), keyId.getText(), key.getText(), result);
         this.getSecretKey().setPassphrase(result[0]);
         buffer.set(result[0]);
      } else {
         // Without a callback, the identity text itself serves as the passphrase.
         this.getSecretKey().setPassphrase(this.getIdentity());
         buffer.set(this.getIdentity());
      }

   }

   PgpKey getPublicKey() {
      // The derived key is stored in the field, so later calls reuse it and hasPublicKey then
      // returns true.
      if (this.publicKey == null && this.hasSecretKey()) {
         this.publicKey = new PgpKey();
         this.getSecretKey().exportPublicKey(this.publicKey);
      }

      return this.publicKey;
   }

   void setPublicKey(PgpKey key) {
      this.publicKey = key;
   }

   void setPassphrase(String value) {
      // Only state 1 makes loadSecretKey act; an empty value sets state 0, which turns the lazy
      // load off.
      this.passphrase.set(value);
      if (this.passphrase.length() > 0) {
         this.keyState = 1;
      } else {
         this.keyState = 0;
      }

   }

   PgpKey getSecretKey() {
      this.loadSecretKey();
      return this.secretKey;
   }

   void setSecretKey(PgpKey key) {
      this.secretKey = key;
   }

   void setErrorHandler(KeyEventHandler handler) {
      this.errorHandler = handler;
   }

   void setSigner(PassphraseCallback callback) {
      this.signer = callback;
   }

    boolean containsKeyId(String keyId) {
      if (this.secretKey != null && this.secretKey.hasKeyId(keyId)) {
         return true;
      } else if (this.publicKey != null && this.publicKey.hasKeyId(keyId)) {
         return true;
      } else {
         return false;
      }
   }

   boolean containsSubkey(String keyId) {
      if (this.secretKey != null && this.secretKey.hasSubkey(keyId)) {
         return true;
      } else if (this.publicKey != null && this.publicKey.hasSubkey(keyId)) {
         return true;
      } else {
         return false;
      }
   }

   private PgpKey selectKey(boolean preferSecret) throws Config {
      // The order is: the secret key if preferred and present, else the public key, else the
      // secret key. With neither key it throws Config 508.
      if (preferSecret && this.secretKey != null) {
         return this.secretKey;
      } else if (this.publicKey != null) {
         return this.publicKey;
      } else if (this.secretKey != null) {
         return this.secretKey;
      } else {
         throw new Config(508, "No PGPKey.");
      }
   }

    private String getUserIdFor(int mode) {
      return mode != 99 ? "*" : this.getUserId();
   }

   private void copyFrom(PgpKeyBundle other) {
      // The found bundle's key objects are assigned, not cloned, so both bundles refer to the same
      // keys.
      this.setSecretKey(other.secretKey);
      this.setPublicKey(other.publicKey);
      this.keyState = other.keyState;
      this.passphrase.copyFrom(other.passphrase);
   }

   private void refreshKeys() {
      if (this.publicKey != null) {
         this.publicKey.refresh();
      }

      if (this.secretKey != null) {
         this.secretKey.refresh();
      }

   }

   private void importUserId(String value) {
      // With a handler set, the new id goes to the handler and this bundle's own user id and keys
      // are left alone. With neither a handler nor a keyring, the call does nothing.
      if (this.errorHandler != null) {
         this.errorHandler.setUserId(value);
      } else if (this.keyring != null) {
         this.userId.set(value);
         PgpKeyBundle key = this.lookupKey(value);
         if (key == null) {
            throw new Config(114, PgpUtil.errorMessage(114));
         } else {
            this.copyFrom(key);
         }
      }
   }

   private void loadSecretKey() {
      // Acts only in state 1, and each outcome it handles moves away from it: state 2 after
      // loading, 4 when the located path is not a valid file, 8 after a Config error. A failed
      // load is therefore not retried until setPassphrase sets state 1 again.
      if (this.keyState == 1) {
         TextBuffer location = new TextBuffer();

         try {
            // The public key is used to locate the private key file, so state 1 relies on a public
            // key being present.
            this.publicKey.locatePrivateKey(this.passphrase.getText(), location);
            if (PgpUtil.isValidFile(location.getText())) {
               this.secretKey = new PgpKey();
               this.secretKey.loadPrivateKey(this.publicKey, location.getText(), this.passphrase.getText());
               this.keyState = 2;
            } else {
               this.keyState = 4;
            }
         } catch (Config e) {
            if (this.errorHandler != null) {
               TextBuffer message = new TextBuffer();
               message.set("Failed to load GPG2 private key \"");
               message.append(location.getText());
               message.append("\". Error: ");
               message.append(Config.getErrorText(e));
               // Reports the failure with code 117 and the located path; without a handler, the
               // only trace of the failure is state 8.
               this.errorHandler.onError(117, message.getText());
            }

            this.keyState = 8;
         }

      }
   }

    void createKeyring() {
      // The new keyring gets the handler that is current at creation time; a later setErrorHandler
      // only updates this bundle's field.
      this.keyring = new PgpKeyring();
      this.keyring.setErrorHandler(this.errorHandler);
   }

   void loadKeyringFiles(String publicKeyPath, String privateKeyPath, String passphrase) {
      if (this.keyring == null) {
         throw new Config(508, "keyring is null.");
      } else {
         this.keyring.load(publicKeyPath, privateKeyPath, passphrase);
      }
   }

   void loadKeyringBytes(byte[] publicKeyData, int publicKeyLength, byte[] privateKeyData, int privateKeyLength) {
      if (this.keyring == null) {
         throw new Config(508, "keyring is null.");
      } else {
         this.keyring.loadBytes(publicKeyData, publicKeyLength, privateKeyData, privateKeyLength);
      }
   }

   PgpKeyBundle lookupKey(String id) {
      if (this.keyring == null) {
         throw new Config(508, "keyring is null.");
      } else {
         return this.keyring.findKey(id);
      }
   }

   public String describe(boolean detailed, boolean includePublic, boolean includeSecret) {
      // Writes the sections in a fixed order, key id, then secret key, then public key, with every
      // line ending in CRLF. The public section reads the field only, so a public key that could
      // be derived but has not been yet shows as missing.
      this.output.clear();
      this.output.append("[KeyId: ");
      this.exportKey(this.output);
      this.output.append("]\r\n");
      if (includeSecret) {
         if (this.secretKey != null) {
            this.output.append(">Secret Key:\r\n");
            Vector details = new Vector();
            PgpKey.collectDetails(this.secretKey, false, details);
            KeyDetailsWriter.write(this.output, details, detailed);
         } else {
            this.output.append(">No Secret Key\r\n");
         }
      }

      if (includePublic) {
         if (this.publicKey != null && includePublic) {
            this.output.append(">Public Key:\r\n");
            Vector details = new Vector();
            PgpKey.collectDetails(this.publicKey, false, details);
            KeyDetailsWriter.write(this.output, details, detailed);
         } else {
            this.output.append(">No Public Key\r\n");
         }
      }

      return this.output.getText();
   }

   @Override
   public String toString() {
      // Includes every section in detailed form.
      return this.describe(true, true, true);
   }

}
