package LansaVia;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import org.bouncycastle.openpgp.PGPKeyRing;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory;

/**
 * The key rings read from keyring files or bytes (armored or binary), searched by user id or key
 * id. A private key path that is a GnuPG 2 home is kept as the place to read secret keys from.
 */
public class PgpKeyring {
   private KeyEventHandler errorHandler;
   /**
    * Rings stay in parse order, public data before private, and findKey returns the first match in
    * that order.
    */
   private final Vector publicRings = new Vector();
   private final Vector secretRings = new Vector();
   private String gpgHome = "";
   private String passphrase = "";

   public PgpKeyring() {
   }

   public void setErrorHandler(KeyEventHandler handler) {
      this.errorHandler = handler;
   }

   /** Either path may be null; passphrase, when given, is the secret keys' passphrase. */
   public void load(String publicKeyPath, String privateKeyPath, String passphrase) {
      // A null passphrase is kept as "", so every secret key built in bundle gets a non-null
      // passphrase.
      this.passphrase = passphrase == null ? "" : passphrase;
      byte[] pub = read(publicKeyPath);
      byte[] priv = null;
      // A directory is never read as key data. Only its path is kept, priv stays null, and only
      // the public data is parsed.
      if (privateKeyPath != null && Files.isDirectory(Paths.get(privateKeyPath))) {
         this.gpgHome = privateKeyPath;
      } else {
         priv = read(privateKeyPath);
      }
      // A null array is passed with length 0 so that parse skips it.
      this.loadBytes(pub, pub == null ? 0 : pub.length, priv, priv == null ? 0 : priv.length);
   }

   public void loadBytes(byte[] publicKeyData, int publicKeyLength, byte[] privateKeyData, int privateKeyLength) {
      this.parse(publicKeyData, publicKeyLength);
      this.parse(privateKeyData, privateKeyLength);
   }

   /**
    * The first key whose user id contains id (ignoring case) or whose key or subkey id is id;
    * "*" takes the first key. Null when none matches.
    */
   public PgpKeyBundle findKey(String id) {
      Vector bundles = new Vector();
      // Public rings come first, each paired with the secret ring of the same primary key id when
      // there is one.
      for (int i = 0; i < this.publicRings.size(); i++) {
         PGPPublicKeyRing pub = (PGPPublicKeyRing) this.publicRings.elementAt(i);
         bundles.addElement(this.bundle(pub, (PGPSecretKeyRing) ring(this.secretRings, pub.getPublicKey().getKeyID())));
      }
      // Secret rings that have a public ring were paired above. So a key pair forms one bundle,
      // never two.
      for (int i = 0; i < this.secretRings.size(); i++) {
         PGPSecretKeyRing sec = (PGPSecretKeyRing) this.secretRings.elementAt(i);
         if (ring(this.publicRings, sec.getPublicKey().getKeyID()) == null) {
            bundles.addElement(this.bundle(null, sec));
         }
      }
      for (int i = 0; i < bundles.size(); i++) {
         PgpKeyBundle b = (PgpKeyBundle) bundles.elementAt(i);
         // "*" takes the first bundle built. That is a public-ring bundle whenever any public ring
         // was loaded.
         if ("*".equals(id) || b.containsKeyId(id) || b.containsSubkey(id) || hasUserId(b.getUserIdList(), id)) {
            return b;
         }
      }
      return null;
   }

   private PgpKeyBundle bundle(PGPPublicKeyRing pub, PGPSecretKeyRing sec) {
      PgpKeyBundle b = new PgpKeyBundle();
      b.setPublicKey(pub == null ? null : new PgpKey(pub, null));
      if (sec != null) {
         PgpKey key = new PgpKey(null, sec);
         key.setPassphrase(this.passphrase);
         b.setSecretKey(key);
      } else if (this.gpgHome.length() > 0) {
         b.setPassphrase(this.gpgHome);
      }
      return b;
   }

   private static boolean hasUserId(Vector ids, String id) {
      for (int i = 0; i < ids.size() && id != null; i++) {
         if (((String) ids.elementAt(i)).toLowerCase().contains(id.toLowerCase())) {
            return true;
         }
      }
      return false;
   }

   /** The ring of rings whose primary key has the id, or null. */
   private static PGPKeyRing ring(Vector rings, long keyId) {
      for (int i = 0; i < rings.size(); i++) {
         PGPKeyRing r = (PGPKeyRing) rings.elementAt(i);
         // Only primary key ids are compared, so a subkey id never pairs two rings.
         if (r.getPublicKey().getKeyID() == keyId) {
            return r;
         }
      }
      return null;
   }

   /** Takes every key ring in the data; other packets are reported to the handler and skipped. */
   private void parse(byte[] data, int length) {
      // Null data or a length of zero or less loads nothing and raises no error.
      if (data == null || length <= 0) {
         return;
      }
      try {
         // The decoder stream reads armored and binary data alike. Only the first length bytes are
         // read.
         BcPGPObjectFactory f = new BcPGPObjectFactory(PGPUtil.getDecoderStream(new ByteArrayInputStream(data, 0, length)));
         for (Object o = f.nextObject(); o != null; o = f.nextObject()) {
            if (o instanceof PGPPublicKeyRing) {
               this.publicRings.addElement(o);
            } else if (o instanceof PGPSecretKeyRing) {
               this.secretRings.addElement(o);
            } else if (this.errorHandler != null) {
               this.errorHandler.onError(111, "Skipped " + o.getClass().getSimpleName() + " in the keyring.");
            }
         }
      } catch (IOException e) {
         // Rings parsed before the failure stay in the lists.
         throw new Config(111, PgpUtil.errorMessage(111) + " " + e.getMessage(), e);
      }
   }

   private static byte[] read(String path) {
      try {
         // A null or empty path means no data. A missing or unreadable file throws Config 111.
         return path == null || path.length() == 0 ? null : Files.readAllBytes(Paths.get(path));
      } catch (IOException e) {
         throw new Config(111, PgpUtil.errorMessage(111) + " " + e.getMessage(), e);
      }
   }
}
