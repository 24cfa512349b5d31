/*
 * Decodes fixed-width symbols one bit at a time from a RangeDecoder, walking a binary tree of
 * adaptive probabilities held in probs and indexed from 1. Init must reset the probabilities
 * before any decoding starts.
 */
package LansaVia;

import java.io.IOException;

public class BitTreeDecoder
{
   short[] probs;
   int numBits;

   public BitTreeDecoder(int numBits)
    {
      this.numBits = numBits;
      probs = new short[1 << numBits];
    }

   public void Init()
    {
      RangeDecoder.initBitModels(probs);
    }

   public int decode(RangeDecoder rangeDecoder) throws IOException
    {
      int m = 1;
      for (int i = numBits; i != 0; i--)
        m = (m << 1) + rangeDecoder.decodeBit(probs, m);
      return m - (1 << numBits);
    }

   public int reverseDecode(RangeDecoder rangeDecoder) throws IOException
    {
      int m = 1;
      int symbol = 0;
      for (int i = 0; i < numBits; i++)
      {
        int bit = rangeDecoder.decodeBit(probs, m);
        m <<= 1;
        m += bit;
        // Bits arrive least significant first, so the bits 1,1,0 give 1 + 2 + 0 = 3, while the
        // tree index m still advances as in decode.
        symbol |= (bit << i);
      }
      return symbol;
    }

   public static int reverseDecode(short[] probs, int startIndex,
                                      RangeDecoder rangeDecoder, int numBits) throws IOException
    {
      int m = 1;
      int symbol = 0;
      for (int i = 0; i < numBits; i++)
      {
        // The static form walks a tree stored at startIndex inside a probability array that other
        // trees may share.
        int bit = rangeDecoder.decodeBit(probs, startIndex + m);
        m <<= 1;
        m += bit;
        symbol |= (bit << i);
      }
      return symbol;
    }
}
