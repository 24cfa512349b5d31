package LansaVia;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Date;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class PgpKeyBundleTest {
  static final String ALICE_ID = "Alice <alice@example.com>";
  /** {public ring, secret ring}; Alice has an encryption subkey, Bob only his primary key. */
  static final byte[][] ALICE = makeKey(ALICE_ID, "alice-pw", true);
  static final byte[][] BOB = makeKey("Bob <bob@example.com>", "bob-pw", false);

  static byte[][] makeKey(String userId, String pass, boolean subkey) {
    try {
      RSAKeyPairGenerator rsa = new RSAKeyPairGenerator();
      rsa.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), new SecureRandom(), 2048, 12));
      PGPDigestCalculator sha1 = new BcPGPDigestCalculatorProvider().get(HashAlgorithmTags.SHA1);
      PGPKeyRingGenerator gen = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION,
          new BcPGPKeyPair(PGPPublicKey.RSA_GENERAL, rsa.generateKeyPair(), new Date()), userId, sha1, null, null,
          new BcPGPContentSignerBuilder(PGPPublicKey.RSA_GENERAL, HashAlgorithmTags.SHA256),
          new BcPBESecretKeyEncryptorBuilder(PGPEncryptedData.AES_256, sha1).build(pass.toCharArray()));
      if (subkey) {
        gen.addSubKey(new BcPGPKeyPair(PGPPublicKey.RSA_GENERAL, rsa.generateKeyPair(), new Date()));
      }
      return new byte[][] {gen.generatePublicKeyRing().getEncoded(), gen.generateSecretKeyRing().getEncoded()};
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  static byte[] join(byte[] a, byte[] b) {
    byte[] r = new byte[a.length + b.length];
    System.arraycopy(a, 0, r, 0, a.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  static String keyId(byte[] pub) throws Exception {
    return String.format("%016X", new PGPPublicKeyRing(pub, new BcKeyFingerprintCalculator()).getPublicKey().getKeyID());
  }

  @Test
  public void loadsAKeyringAndPicksAKeyByUserId() throws Exception {
    byte[] pubs = join(BOB[0], ALICE[0]);
    PgpKeyBundle alice = new PgpKeyBundle(pubs, join(BOB[1], ALICE[1]), "alice@example");
    String id = keyId(ALICE[0]);
    assertEquals(id, alice.getKeyIdString());
    assertEquals(1, alice.getAlgorithm());
    assertEquals(2048, alice.getKeyStrength());
    assertTrue(alice.toString().startsWith("[KeyId: RSA/" + id + "]\r\n>Secret Key:\r\n  KeyId: " + id + "\r\n  UserId: " + ALICE_ID));
    // The secret-key text comes from the secret key, the public-key text from the public key.
    assertTrue(alice.getSecretKeyText().startsWith("-----BEGIN PGP PRIVATE KEY BLOCK-----"));
    assertTrue(alice.getPublicKeyText().startsWith("-----BEGIN PGP PUBLIC KEY BLOCK-----"));

    // By short or long key id, "*" = the first key, from a file; a public keyring has no secret key.
    File f = File.createTempFile("pubring", ".gpg");
    f.deleteOnExit();
    Files.write(f.toPath(), pubs);
    assertEquals(id, new PgpKeyBundle(f.getPath(), "0x" + id.substring(8)).getKeyIdString());
    PgpKeyBundle first = new PgpKeyBundle(f.getPath());
    assertEquals(keyId(BOB[0]), first.getKeyIdString());
    assertFalse(first.hasSecretKey());
    assertEquals("", first.getSecretKeyText());
    first.setUserId(id);
    assertEquals(id, first.getKeyIdString());
    try {
      new PgpKeyBundle(pubs, null, "carol");
      fail();
    } catch (Config e) {
      assertEquals(114, e.getCode());
    }
  }

  @Test
  public void signsAndVerifies() throws Exception {
    PgpKeyBundle alice = new PgpKeyBundle(null, ALICE[1], "*");
    String[] asked = new String[3];
    // The callback gets the key summary, the id formatted once, and the user id; it gives the passphrase.
    alice.setSigner((keyData, keyId, key, result) -> {
      asked[0] = keyData;
      asked[1] = keyId;
      asked[2] = key;
      result[0] = "alice-pw";
    });
    byte[] data = "pay 100 EUR".getBytes(StandardCharsets.UTF_8);
    Signature sig = new Signature();
    PgpOutput out = new PgpOutput(true);
    alice.signMessage(sig, (byte) 0, out, new HashContext(data), 0, true);
    assertEquals("RSA/" + keyId(ALICE[0]), asked[1]);
    assertEquals(ALICE_ID, asked[2]);
    assertTrue(asked[0].startsWith("\"" + ALICE_ID + "\" 2048-bit RSA key, ID "));
    assertTrue(alice.verifySignature(new HashContext(data), null, sig));
    assertFalse(alice.verifySignature(new HashContext("pay 900 EUR".getBytes(StandardCharsets.UTF_8)), null, sig));

    // The armored signature text checks with the public key only; Bob's key did not make it.
    Signature read = new Signature();
    assertTrue(new PgpKeyBundle(ALICE[0], null, "*").verifySignature(new HashContext(data), out.toString(), read));
    assertFalse(new PgpKeyBundle(BOB[0], null, "*").verifySignature(new HashContext(data), out.toString(), new Signature()));
    assertFalse(alice.verifySignature(null, null, sig));
  }

  @Test
  public void encryptsAndDecrypts() throws Exception {
    byte[] data = "invoice 42".getBytes(StandardCharsets.UTF_8);
    PgpPacket packet = new PgpPacket(data);
    new PgpKeyBundle(ALICE[0], null, "*").encryptData(packet, 0, 1 | 2);
    String armored = new String(packet.getOutput(), StandardCharsets.US_ASCII);
    assertTrue(armored.startsWith("-----BEGIN PGP MESSAGE-----"));

    PgpKeyBundle alice = new PgpKeyBundle(ALICE[0], ALICE[1], ALICE_ID);
    alice.setIdentity("alice-pw");
    PgpPacket in = new PgpPacket(packet.getOutput());
    alice.processData(in);
    assertArrayEquals(data, in.getOutput());
    assertNull(in.getSignature());

    // On a fresh bundle the passphrase reaches the key too. The session key was made for Alice's
    // encryption subkey: AES-256 (algorithm 9), 32 bytes raw (mode 0), "9:" and the key in hex as text (mode 1).
    PgpKeyBundle fresh = new PgpKeyBundle(null, ALICE[1], "*");
    fresh.setIdentity("alice-pw");
    SessionKey key = new SessionKey(packet.getOutput());
    PgpOutput raw = new PgpOutput(false);
    fresh.useSecretKey((byte) 0, key, 0, raw);
    assertEquals(32, raw.toByteArray().length);
    PgpOutput text = new PgpOutput(false);
    fresh.useSecretKey((byte) 1, key, 0, text);
    assertEquals("9:" + Hex.toHexString(raw.toByteArray()).toUpperCase(), text.toString());
    try {
      new PgpKeyBundle(null, BOB[1], "*").processData(new PgpPacket(packet.getOutput()));
      fail();
    } catch (Config e) {
      assertEquals(114, e.getCode());
    }

    // A message without an integrity packet is refused.
    PGPPublicKey sub = null;
    for (PGPPublicKey k : new PGPPublicKeyRing(ALICE[0], new BcKeyFingerprintCalculator())) {
      if (k.isEncryptionKey() && !k.isMasterKey()) sub = k;
    }
    PGPEncryptedDataGenerator gen = new PGPEncryptedDataGenerator(new BcPGPDataEncryptorBuilder(PGPEncryptedData.AES_256).setWithIntegrityPacket(false));
    gen.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(sub));
    ByteArrayOutputStream plain = new ByteArrayOutputStream();
    OutputStream enc = gen.open(plain, new byte[4096]);
    OutputStream lit = new PGPLiteralDataGenerator().open(enc, PGPLiteralData.BINARY, "", data.length, new Date());
    lit.write(data);
    lit.close();
    enc.close();
    try {
      alice.processData(new PgpPacket(plain.toByteArray()));
      fail();
    } catch (Config e) {
      assertEquals(118, e.getCode());
    }
  }

  @Test
  public void aWrongPassphraseGivesTheBundleError() {
    PgpKeyBundle alice = new PgpKeyBundle(null, ALICE[1], "*");
    alice.setIdentity("guess");
    PgpPacket packet = new PgpPacket("x".getBytes(StandardCharsets.UTF_8));
    alice.encryptData(packet, 0, 0);
    try {
      alice.processData(new PgpPacket(packet.getOutput()));
      fail();
    } catch (Config e) {
      assertEquals(116, e.getCode());
      assertEquals(PgpUtil.errorMessage(116), e.getMessage());
    }
  }
}
