/*
 * Decodes bits from a range-coded byte stream. Callers fill probability arrays with initBitModels,
 * then call decodeBit once per bit, which splits the range by that bit's probability, adapts the
 * probability and pulls in another byte whenever range drops below 2^24.
 */
package LansaVia;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * LZMA range decoder: adaptive 11-bit bit probabilities, renormalised a byte at a time.
 */
public class RangeDecoder
{
  static final int TOP = 1 << 24;
  static final int BIT_MODEL_TOTAL = 1 << 11;
  static final int MOVE_BITS = 5;

  private final InputStream stream;
  /**
   * -1 sets all 32 bits, the widest unsigned range.
   */
  private int range = -1;
  private int code;

  /** Reads the 5 bytes that start a range-coded stream. */
  public RangeDecoder(InputStream stream) throws IOException
  {
    this.stream = stream;
    for (int i = 0; i < 5; i++)
      code = (code << 8) | nextByte();
  }

  public static void initBitModels(short[] probs)
  {
    Arrays.fill(probs, (short) (BIT_MODEL_TOTAL >>> 1));
  }

  public int decodeBit(short[] probs, int index) throws IOException
  {
    int prob = probs[index];
    // prob is the chance of a 0 out of 2048.
    int bound = (range >>> 11) * prob;
    int bit;
    // unsigned comparison of code and bound
    if ((code ^ 0x80000000) < (bound ^ 0x80000000))
    {
      range = bound;
      // Moves prob a 32nd of the way toward 2048, so 1024 becomes 1056.
      probs[index] = (short) (prob + ((BIT_MODEL_TOTAL - prob) >>> MOVE_BITS));
      bit = 0;
    }
    else
    {
      range -= bound;
      code -= bound;
      probs[index] = (short) (prob - (prob >>> MOVE_BITS));
      bit = 1;
    }
    // Refills once the top byte of range is zero.
    if ((range & -TOP) == 0)
    {
      code = (code << 8) | nextByte();
      range <<= 8;
    }
    return bit;
  }

  private int nextByte() throws IOException
  {
    int b = stream.read();
    if (b < 0)
      throw new EOFException("Range-coded data ends too early.");
    return b;
  }
}
