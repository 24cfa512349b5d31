package LansaVia;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

/**
 * One AES block through the JDK: the cipher is "AES/ECB/NoPadding" already set to ENCRYPT_MODE
 * with the key, which the JDK keeps expanded, so keySchedule (the raw key) is not read again.
 */
class AesBlockCipher
{
  /** Encrypts the 16 bytes of block in place. */
  static void encryptBlock(byte[] block, Cipher blockCipher, byte[] keySchedule)
  {
    try
    {
      // Writes the ciphertext over the input, and only bytes 0 to 15 of block are read or changed.
      blockCipher.doFinal(block, 0, 16, block, 0);
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException("AES block encryption failed: " + e.getMessage(), e);
    }
  }
}
