package LansaVia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyUtils;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.gpg.KeyGripCalculator;
import org.bouncycastle.gpg.SExprParser;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyRing;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSessionKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentVerifierBuilderProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;
import org.bouncycastle.openpgp.operator.jcajce.JcePBEProtectionRemoverFactory;
import org.bouncycastle.util.encoders.Hex;
import org.bouncycastle.util.io.Streams;

/**
 * One OpenPGP key ring on Bouncy Castle. A secret key holds its secret ring (its public keys come
 * with it), a public key its public ring. A secret key found in a GnuPG 2 home is read from its
 * private-keys-v1.d file when first used.
 */
public class PgpKey {
   PGPPublicKeyRing publicRing;
   PGPSecretKeyRing secretRing;
   /**
    * Never null: setPassphrase turns null into an empty string.
    */
   private String passphrase = "";
   private String gpgKeyFile;
   /**
    * Cached after the first good read; a failed read leaves it null, so the next use tries the
    * file again.
    */
   private PGPSecretKey gpgSecret;

   public PgpKey() {
   }

   PgpKey(PGPPublicKeyRing publicRing, PGPSecretKeyRing secretRing) {
      this.publicRing = publicRing;
      this.secretRing = secretRing;
   }

   /**
    * One of the two rings must be set; a secret ring carries its public keys and is preferred.
    */
   private PGPPublicKey primary() {
      return this.secretRing != null ? this.secretRing.getPublicKey() : this.publicRing.getPublicKey();
   }

   private Iterator<PGPPublicKey> keys() {
      return this.secretRing != null ? this.secretRing.getPublicKeys() : this.publicRing.getPublicKeys();
   }

   public Vector getUserIds() {
      Vector ids = new Vector();
      for (Iterator<String> i = this.primary().getUserIDs(); i.hasNext(); ) {
         ids.addElement(i.next());
      }
      return ids;
   }

   public int getAlgorithm() {
      return this.primary().getAlgorithm();
   }

   public String getKeyIdString() {
      return hexId(this.primary().getKeyID());
   }

   public int getKeyStrength() {
      return this.primary().getBitStrength();
   }

   public int getVersion() {
      return this.primary().getVersion();
   }

   /** 1 = can sign, 2 = can encrypt; of the primary key only or of all keys of the ring. */
   public int getCapabilities(boolean primaryOnly) {
      int caps = 0;
      for (Iterator<PGPPublicKey> i = this.keys(); i.hasNext(); ) {
         PGPPublicKey k = i.next();
         if (!primaryOnly || k.isMasterKey()) {
            caps |= (PublicKeyUtils.isSigningAlgorithm(k.getAlgorithm()) ? 1 : 0) | (k.isEncryptionKey() ? 2 : 0);
         }
      }
      return caps;
   }

   /** The length in bytes of the encoded secret ring, 0 for a public key. */
   public int getSecretKeyLength() {
      try {
         // An encoding failure also gives 0, the same as a public key.
         return this.secretRing == null ? 0 : this.secretRing.getEncoded().length;
      } catch (IOException e) {
         return 0;
      }
   }

   /** The first user id. */
   public void writeKey(TextBuffer out) {
      Vector ids = this.getUserIds();
      // Empty text when the key has no user id.
      out.append(ids.isEmpty() ? "" : (String) ids.elementAt(0));
   }

   /** The key id in hex, 16 digits or the short 8. */
   public void writeKeyId(TextBuffer out, boolean longForm) {
      String id = this.getKeyIdString();
      // The short form is the last 8 of the 16 digits, e.g. 0123456789ABCDEF gives 89ABCDEF.
      out.append(longForm ? id : id.substring(8));
   }

   /** A one-line summary as a passphrase prompt shows it. */
   public void writeKeyData(TextBuffer out) {
      PGPPublicKey k = this.primary();
      TextBuffer uid = new TextBuffer();
      this.writeKey(uid);
      out.append("\"" + uid.getText() + "\" " + k.getBitStrength() + "-bit " + PgpUtil.algorithmName(k.getAlgorithm())
            + " key, ID " + this.getKeyIdString().substring(8) + ", created " + day(k.getCreationTime()));
   }

   /** The id of the subkey used for encryption, or nothing. */
   public void writeSubkey(TextBuffer out) {
      PGPPublicKey k = this.encryptionKey();
      // Nothing when the encryption key is the primary key itself.
      if (k != null && !k.isMasterKey()) {
         out.append(hexId(k.getKeyID()));
      }
   }

   public void writeSubkeyInfo(TextBuffer out) {
      for (Iterator<PGPPublicKey> i = this.keys(); i.hasNext(); ) {
         PGPPublicKey k = i.next();
         if (!k.isMasterKey()) {
            out.append("sub " + describeKey(k) + "\r\n");
         }
      }
   }

   /** One line per signature on the primary key: type, signer id, date. */
   public void writeSignatures(TextBuffer out) {
      for (Iterator<PGPSignature> i = this.primary().getSignatures(); i.hasNext(); ) {
         PGPSignature s = i.next();
         // The type is printed as hex with no padding, e.g. 0x13 gives "13".
         out.append("sig " + Integer.toHexString(s.getSignatureType()) + " " + hexId(s.getKeyID()) + " " + day(s.getCreationTime()) + "\r\n");
      }
   }

   /** The trust packet of a keyring file, in hex. */
   public void writeTrustInfo(TextBuffer out) {
      byte[] trust = this.primary().getTrustData();
      out.append(trust == null ? "" : Hex.toHexString(trust).toUpperCase());
   }

   /** The armored secret ring; nothing for a public key. */
   public void writeSecretKeyData(TextBuffer out) {
      if (this.secretRing != null) {
         out.append(armor(this.secretRing));
      }
   }

   public void writePublicKeyData(TextBuffer out) {
      // For a secret key only its public certificate is written, never the secret material.
      out.append(armor(this.secretRing != null ? this.secretRing.toCertificate() : this.publicRing));
   }

   public void setPassphrase(String value) {
      this.passphrase = value == null ? "" : value;
   }

   public void exportPublicKey(PgpKey target) {
      // Only target's public ring changes; its secret ring and GnuPG file stay as they were.
      target.publicRing = this.secretRing != null ? this.secretRing.toCertificate() : this.publicRing;
   }

   /** Matches the primary key id, given in 8 or 16 hex digits with or without "0x". */
   public boolean hasKeyId(String keyId) {
      return idMatches(this.primary().getKeyID(), keyId);
   }

   public boolean hasSubkey(String keyId) {
      for (Iterator<PGPPublicKey> i = this.keys(); i.hasNext(); ) {
         PGPPublicKey k = i.next();
         if (!k.isMasterKey() && idMatches(k.getKeyID(), keyId)) {
            return true;
         }
      }
      return false;
   }

   /** Drops the GnuPG 2 key read so far, so the next use reads it again with the passphrase then given. */
   public void refresh() {
      this.gpgSecret = null;
   }

   /**
    * Finds the GnuPG 2 private key file of this key: where/private-keys-v1.d/KEYGRIP.key when where
    * is a GnuPG home, else where itself.
    */
   public void locatePrivateKey(String where, TextBuffer location) {
      // A path that is not a directory is taken as the key file; it is not checked to exist here.
      if (!new File(where).isDirectory()) {
         location.set(where);
         return;
      }
      try {
         // The file is named by the keygrip of the primary key only, in upper-case hex plus
         // ".key".
         byte[] grip = new KeyGripCalculator(new BcPGPDigestCalculatorProvider().get(HashAlgorithmTags.SHA1))
               .calculateKeygrip(this.primary().getPublicKeyPacket().getKey());
         location.set(new File(new File(where, "private-keys-v1.d"), Hex.toHexString(grip).toUpperCase() + ".key").getPath());
      } catch (IOException | PGPException e) {
         throw new Config(117, e.getMessage(), e);
      }
   }

   /** Takes the public ring of pub and the GnuPG 2 key file at location, read when first used. */
   public void loadPrivateKey(PgpKey pub, String location, String passphrase) {
      // Only readability is checked now; the file is parsed on first use, so a wrong passphrase
      // shows up then as 116.
      if (!new File(location).canRead()) {
         throw new Config(117, "Cannot read " + location);
      }
      // pub's ring is shared, not copied. A secret ring already set still wins over the file in
      // secretKeys.
      this.publicRing = pub.publicRing;
      this.gpgKeyFile = location;
      this.setPassphrase(passphrase);
   }

   /** Gathers {name, value} pairs on the key and, unless primaryOnly, its subkeys. */
   public static void collectDetails(PgpKey key, boolean primaryOnly, Vector out) {
      PGPPublicKey k = key.primary();
      out.addElement(new String[]{"KeyId", key.getKeyIdString()});
      Vector ids = key.getUserIds();
      for (int i = 0; i < ids.size(); i++) {
         out.addElement(new String[]{"UserId", (String) ids.elementAt(i)});
      }
      out.addElement(new String[]{"Algorithm", PgpUtil.algorithmName(k.getAlgorithm())});
      out.addElement(new String[]{"Strength", String.valueOf(k.getBitStrength())});
      out.addElement(new String[]{"Created", day(k.getCreationTime())});
      out.addElement(new String[]{"Fingerprint", Hex.toHexString(k.getFingerprint()).toUpperCase()});
      // Testing primaryOnly in the loop condition ends the loop at once when subkeys are not
      // wanted.
      for (Iterator<PGPPublicKey> i = key.keys(); i.hasNext() && !primaryOnly; ) {
         PGPPublicKey s = i.next();
         if (!s.isMasterKey()) {
            out.addElement(new String[]{"Subkey", describeKey(s)});
         }
      }
   }

   /**
    * Signs the data of hash with the signing key and keeps the signature in signature. mode is the
    * signature type (0 binary, 1 text). When out is given it gets the signature alone (detached)
    * or the whole signed message. A userId other than "*" is named in the signature.
    */
   public void signMessage(Signature signature, byte mode, PgpOutput out, String passphrase, HashContext hash, String userId, int userIdMode, boolean detached) {
      this.checkUserId(userId);
      PGPSecretKey sk = null;
      // Takes the first key that can sign and holds private material; keys with an empty private
      // part are passed over.
      for (Iterator<PGPSecretKey> i = this.secretKeys(); i.hasNext() && sk == null; ) {
         PGPSecretKey k = i.next();
         sk = k.isSigningKey() && !k.isPrivateKeyEmpty() ? k : null;
      }
      if (sk == null) {
         throw new Config(115, PgpUtil.errorMessage(115));
      }
      PGPPrivateKey pk = this.unlock(sk, passphrase);
      byte[] data = hash.getData();
      try {
         // The hash is always SHA-256, whatever the key.
         PGPSignatureGenerator gen = new PGPSignatureGenerator(new BcPGPContentSignerBuilder(sk.getPublicKey().getAlgorithm(), HashAlgorithmTags.SHA256), sk.getPublicKey());
         // mode is the OpenPGP signature type: 0 signs a binary document, 1 a canonical text
         // document.
         gen.init(mode, pk);
         // The user id goes into the hashed subpackets, so the signature covers it.
         if (!"*".equals(userId)) {
            PGPSignatureSubpacketGenerator sub = new PGPSignatureSubpacketGenerator();
            sub.addSignerUserID(false, userId);
            gen.setHashedSubpackets(sub.generate());
         }
         gen.update(data);
         // The signature is kept on signature even when out is null.
         signature.value = gen.generate();
         if (out != null) {
            OutputStream os = out.open();
            // A whole message is written as one-pass signature, literal data, then the signature,
            // so a reader can hash while it reads.
            if (!detached) {
               gen.generateOnePassVersion(false).encode(os);
               OutputStream lit = new PGPLiteralDataGenerator().open(os, mode == 1 ? PGPLiteralData.TEXT : PGPLiteralData.BINARY, "", data.length, new Date());
               lit.write(data);
               lit.close();
            }
            signature.value.encode(os);
            os.close();
         }
      } catch (IOException | PGPException e) {
         throw new Config(118, PgpUtil.errorMessage(118), e);
      }
   }

   /**
    * Checks signature against the data of hash with this key. A non-empty value is signature text
    * (armored or binary), read into signature first. False when another key made the signature.
    */
   public boolean verifySignature(HashContext hash, String value, Signature signature) {
      try {
         // Only the first signature of the list is used.
         if (value != null && value.length() > 0) {
            // ISO-8859-1 maps each char 0 to 255 to one byte, so binary signature text held in a
            // String comes back unchanged.
            Object o = new BcPGPObjectFactory(PGPUtil.getDecoderStream(new ByteArrayInputStream(value.getBytes(StandardCharsets.ISO_8859_1)))).nextObject();
            if (!(o instanceof PGPSignatureList)) {
               throw new Config(118, PgpUtil.errorMessage(118));
            }
            signature.value = ((PGPSignatureList) o).get(0);
         }
         // No signature, or one made by a key outside this ring, gives false rather than an error.
         PGPPublicKey key = signature.value == null ? null : this.findPublic(signature.value.getKeyID());
         if (key == null) {
            return false;
         }
         signature.value.init(new BcPGPContentVerifierBuilderProvider(), key);
         signature.value.update(hash.getData());
         return signature.value.verify();
      } catch (IOException | PGPException e) {
         throw new Config(118, PgpUtil.errorMessage(118), e);
      }
   }

   /**
    * Encrypts the input of packet to the encryption key into its output. flags: 1 = ASCII armor,
    * 2 = compress, 4 = the input is already OpenPGP packets (a signed message), put in unchanged.
    */
   public void encryptData(PgpPacket packet, String userId, int userIdMode, int flags) {
      this.checkUserId(userId);
      PGPPublicKey key = this.encryptionKey();
      if (key == null) {
         throw new Config(115, PgpUtil.errorMessage(115));
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] data = packet.getInput();
      try {
         OutputStream os = (flags & 1) != 0 ? new ArmoredOutputStream(bytes) : bytes;
         PGPEncryptedDataGenerator gen = new PGPEncryptedDataGenerator(new BcPGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256)
               .setWithIntegrityPacket(true).setSecureRandom(new SecureRandom()));
         gen.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(key));
         // With a buffer the encryptor writes partial-length packets, so the total size need not
         // be known first.
         OutputStream enc = gen.open(os, new byte[4096]);
         PGPCompressedDataGenerator zip = (flags & 2) != 0 ? new PGPCompressedDataGenerator(PGPCompressedData.ZIP) : null;
         OutputStream body = zip != null ? zip.open(enc) : enc;
         // Flag 4 writes data as it is, so it must already be well-formed OpenPGP packets.
         if ((flags & 4) != 0) {
            body.write(data);
         } else {
            OutputStream lit = new PGPLiteralDataGenerator().open(body, PGPLiteralData.BINARY, "", data.length, new Date());
            lit.write(data);
            lit.close();
         }
         // Streams are closed from the inside out, compressor, encryptor, armor, so each writes
         // its trailer into the next. In any other order the message comes out cut short.
         if (zip != null) {
            zip.close();
         }
         enc.close();
         os.close();
      } catch (IOException | PGPException e) {
         throw new Config(118, PgpUtil.errorMessage(118), e);
      }
      // The output is set only after every stream closed without error.
      packet.setOutput(bytes.toByteArray());
   }

   /**
    * Decrypts the input of packet (armored or binary) with the secret key into its output. A
    * signature in the message is kept on the packet for verifySignature.
    */
   public void processData(PgpPacket packet, String passphrase) {
      PGPPublicKeyEncryptedData encrypted = null;
      try {
         // The decoder stream accepts both armored and binary input.
         BcPGPObjectFactory f = new BcPGPObjectFactory(PGPUtil.getDecoderStream(new ByteArrayInputStream(packet.getInput())));
         // The factory is swapped as each layer opens, so one loop walks encrypted, compressed and
         // literal data. A signature list is kept for later, not checked here.
         for (Object o = f.nextObject(); o != null; o = f.nextObject()) {
            if (o instanceof PGPEncryptedDataList) {
               encrypted = this.encryptedFor((PGPEncryptedDataList) o);
               // The secret key is chosen by the key id in the message, which may be a subkey's.
               PGPPrivateKey pk = this.unlock(this.secretKeyFor(encrypted.getKeyID(), passphrase), passphrase);
               f = new BcPGPObjectFactory(encrypted.getDataStream(new BcPublicKeyDataDecryptorFactory(pk)));
            } else if (o instanceof PGPCompressedData) {
               f = new BcPGPObjectFactory(((PGPCompressedData) o).getDataStream());
            } else if (o instanceof PGPLiteralData) {
               // The literal data is read to its end; the integrity check below can only run once
               // all data has been read.
               packet.setOutput(Streams.readAll(((PGPLiteralData) o).getInputStream()));
            } else if (o instanceof PGPSignatureList) {
               packet.setSignature(new Signature(((PGPSignatureList) o).get(0)));
            }
         }
         // A message with no integrity protection is refused as well as one that fails the check.
         if (encrypted != null && (!encrypted.isIntegrityProtected() || !encrypted.verify())) {
            throw new Config(118, "The message failed its integrity check.");
         }
      } catch (IOException | PGPException e) {
         throw new Config(118, PgpUtil.errorMessage(118), e);
      }
   }

   /**
    * Recovers the session key of the encrypted message in sessionKey with the secret key. out gets
    * the key bytes (mode 0) or its text "ALGORITHM:HEX" (mode 1).
    */
   public void useSecretKey(byte mode, SessionKey sessionKey, String userId, int userIdMode, PgpOutput out) {
      this.checkUserId(userId);
      try {
         // Only the first object is read, and it must be the encrypted key list; the data itself
         // is not decrypted.
         Object o = new BcPGPObjectFactory(PGPUtil.getDecoderStream(new ByteArrayInputStream(sessionKey.getMessage()))).nextObject();
         if (!(o instanceof PGPEncryptedDataList)) {
            throw new Config(118, PgpUtil.errorMessage(118));
         }
         PGPPublicKeyEncryptedData encrypted = this.encryptedFor((PGPEncryptedDataList) o);
         // This uses the key's own stored passphrase, not one passed in.
         PGPPrivateKey pk = this.unlock(this.secretKeyFor(encrypted.getKeyID(), this.passphrase), this.passphrase);
         PGPSessionKey key = encrypted.getSessionKey(new BcPublicKeyDataDecryptorFactory(pk));
         if (out != null) {
            OutputStream os = out.open();
            // Text form is the algorithm number, a colon, then the key in hex, e.g. an AES-256 key
            // gives "9:" followed by 64 hex digits.
            os.write(mode == 1 ? (key.getAlgorithm() + ":" + Hex.toHexString(key.getKey()).toUpperCase()).getBytes(StandardCharsets.US_ASCII) : key.getKey());
            os.close();
         }
      } catch (IOException | PGPException e) {
         throw new Config(118, PgpUtil.errorMessage(118), e);
      }
   }

   private void checkUserId(String userId) {
      // Null and "*" accept any key; any other value must equal one of the user ids exactly, case
      // included.
      if (userId != null && !"*".equals(userId) && !this.getUserIds().contains(userId)) {
         throw new Config(114, PgpUtil.errorMessage(114));
      }
   }

   private Iterator<PGPSecretKey> secretKeys() {
      // The secret ring comes first, then the single GnuPG key read on demand, else nothing, so
      // signMessage reports 115.
      return this.secretRing != null ? this.secretRing.getSecretKeys()
            : this.gpgKeyFile != null ? List.of(this.gpgSecret(this.passphrase)).iterator() : Collections.emptyIterator();
   }

   /** The GnuPG 2 secret key, read from its file with passphrase on first use. */
   private PGPSecretKey gpgSecret(String passphrase) {
      if (this.gpgSecret == null) {
         try (InputStream in = new FileInputStream(this.gpgKeyFile)) {
            // The key in the file is paired with the primary public key; a wrong passphrase throws
            // 116 and nothing is cached.
            this.gpgSecret = new SExprParser(new BcPGPDigestCalculatorProvider()).parseSecretKey(in,
                  new JcePBEProtectionRemoverFactory(passphrase.toCharArray()).setProvider(new BouncyCastleProvider()), this.primary());
         } catch (IOException | PGPException e) {
            throw new Config(116, PgpUtil.errorMessage(116), e);
         }
      }
      return this.gpgSecret;
   }

   private PGPSecretKey secretKeyFor(long keyId, String passphrase) {
      if (this.secretRing != null && this.secretRing.getSecretKey(keyId) != null) {
         return this.secretRing.getSecretKey(keyId);
      } else if (this.gpgKeyFile != null && this.primary().getKeyID() == keyId) {
         return this.gpgSecret(passphrase);
      }
      throw new Config(114, PgpUtil.errorMessage(114));
   }

   private PGPPrivateKey unlock(PGPSecretKey key, String passphrase) {
      try {
         // A null passphrase is tried as the empty one.
         return key.extractPrivateKey(new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build((passphrase == null ? "" : passphrase).toCharArray()));
      } catch (PGPException e) {
         throw new Config(116, PgpUtil.errorMessage(116), e);
      }
   }

   /** The part of the message encrypted to one of this key's secret keys. */
   private PGPPublicKeyEncryptedData encryptedFor(PGPEncryptedDataList list) {
      for (Object o : list) {
         // Returns the first entry whose key id is in this ring; password-encrypted entries are
         // skipped.
         if (o instanceof PGPPublicKeyEncryptedData && this.findPublic(((PGPPublicKeyEncryptedData) o).getKeyID()) != null) {
            return (PGPPublicKeyEncryptedData) o;
         }
      }
      throw new Config(114, "The message is not encrypted to this key.");
   }

   /** An encryption subkey, else the primary key when it can encrypt. */
   private PGPPublicKey encryptionKey() {
      PGPPublicKey found = null;
      for (Iterator<PGPPublicKey> i = this.keys(); i.hasNext(); ) {
         PGPPublicKey k = i.next();
         // A subkey replaces a primary key found earlier but not the reverse; among subkeys the
         // first one wins.
         if (k.isEncryptionKey() && (found == null || found.isMasterKey())) {
            found = k;
         }
      }
      return found;
   }

   private PGPPublicKey findPublic(long keyId) {
      return this.secretRing != null ? this.secretRing.getPublicKey(keyId) : this.publicRing.getPublicKey(keyId);
   }

   private static boolean idMatches(long id, String keyId) {
      // E.g. "0x89abcdef" becomes "89ABCDEF" and matches the last 8 digits of 0123456789ABCDEF.
      // Any length but 8 or 16 never matches.
      String want = keyId == null ? "" : keyId.toUpperCase();
      want = want.startsWith("0X") ? want.substring(2) : want;
      return (want.length() == 8 || want.length() == 16) && hexId(id).endsWith(want);
   }

   private static String hexId(long id) {
      // Zero-padded to 16 upper-case digits. Negative ids print unsigned, e.g. -1 gives
      // FFFFFFFFFFFFFFFF.
      return String.format("%016X", id);
   }

   private static String describeKey(PGPPublicKey k) {
      return k.getBitStrength() + " " + PgpUtil.algorithmName(k.getAlgorithm()) + " " + hexId(k.getKeyID()) + " " + day(k.getCreationTime());
   }

   private static String day(Date date) {
      SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
      // UTC, so the printed day does not move with the machine's time zone.
      f.setTimeZone(TimeZone.getTimeZone("UTC"));
      return f.format(date);
   }

   private static String armor(PGPKeyRing ring) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ArmoredOutputStream a = new ArmoredOutputStream(bytes)) {
         ring.encode(a);
      } catch (IOException e) {
         throw new Config(118, PgpUtil.errorMessage(118), e);
      }
      // Armored output is plain ASCII, so this conversion loses nothing.
      return new String(bytes.toByteArray(), StandardCharsets.US_ASCII);
   }
}
