package LansaVia;

import javax.crypto.Cipher;

/**
 * State of one GaloisCounterMode message. Set blockCipher and keySchedule (see AesBlockCipher)
 * before GaloisCounterMode.initContext.
 */
public class GcmState
{
  public Cipher blockCipher;
  public byte[] keySchedule;
  byte[] hash, counter, initialCounter, buffer, pendingBlock;
  int bufferLength, phase;
  boolean ivIsShort;
  long aadBits, dataBits, blocksRemaining;
  long[] hashKeyHigh, hashKeyLow;
}
