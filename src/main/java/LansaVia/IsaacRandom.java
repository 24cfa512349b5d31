/*
 * Produces a stream of 32-bit ints from a 256-word internal state. The constructor or setSeed
 * fills mem through mixState, which ends by generating a first batch into results. nextValue hands
 * out results from index 255 down to 0 and refills all 256 through generateResults each time the
 * count runs out. The words aa, bb and cc carry over between batches, so each batch depends on
 * every earlier one.
 */
package LansaVia;

public class IsaacRandom
{
  /**
   * Internal state, indexed only with values 0 to 255; setSeed replaces it with a fresh array.
   */
  private int mem[] = new int[256];
  /**
   * The current batch of outputs. setSeed also uses it to carry the seed into mixState, where it
   * is read before generateResults overwrites it.
   */
  private int results[];
  /**
   * Number of unread values left in results; mixState sets it to 256.
   */
  private int count;
  private int aa;
  private int bb;
  private int cc;

  /**
   * Unseeded: mixState(false) builds mem from the fixed start values alone, so every instance made
   * this way yields the same sequence.
   */
  public IsaacRandom()
  {
    results = new int[256];
    mixState(false);
  }

  public int nextValue() {
    // count is compared before the decrement. After seeding it is 256, so the first call returns
    // results[255]. When it is 0, the decrement leaves -1, and the refill resets it to 255 before
    // indexing.
    if (count-- == 0) {
      generateResults();
      count = 255;
    }
    return results[count];
  }

  /**
   * Only the first 256 ints of seed are used, and a shorter seed leaves the rest zero. aa, bb and
   * cc restart at zero, so a given seed always reproduces the same sequence.
   */
  public void setSeed(int[] seed) {
    mem = new int[256];
    results = new int[256];

    aa = (this.bb = this.cc = 0);
    System.arraycopy(seed, 0, results, 0, results.length < seed.length ? results.length : seed.length);

    mixState(true);
  }

  private void mixState(boolean useSeed)
  {
    // All eight mixing words start from the same constant, and four rounds scramble them before
    // any seed is added.
    int a = -1640531527; int b = -1640531527; int c = -1640531527; int d = -1640531527; int e = -1640531527; int f = -1640531527; int g = -1640531527; int h = -1640531527;

    for (int i = 0; i < 4; i++) {
      a ^= b << 11; d += a; b += c; b ^= c >>> 2; e += b; c += d; c ^= d << 8; f += c; d += e; d ^= e >>> 16; g += d; e += f; e ^= f << 10; h += e; f += g; f ^= g >>> 4; a += f; g += h; g ^= h << 8; b += g; h += a; h ^= a >>> 9; c += h; a += b;
    }

    // Two passes: the first folds the seed in results into the words and stores them in mem. The
    // second folds that mem back in with the words carried over, so early state words also depend
    // on later seed words.
    if (useSeed)
    {
      for (int i = 0; i < 256; i += 8) {
        a += results[i];          b += results[(i + 1)];
        c += results[(i + 2)];
        d += results[(i + 3)];
        e += results[(i + 4)];
        f += results[(i + 5)];
        g += results[(i + 6)];
        h += results[(i + 7)];

        a ^= b << 11; d += a; b += c; b ^= c >>> 2; e += b; c += d; c ^= d << 8; f += c; d += e; d ^= e >>> 16; g += d; e += f; e ^= f << 10; h += e; f += g; f ^= g >>> 4; a += f; g += h; g ^= h << 8; b += g; h += a; h ^= a >>> 9; c += h; a += b;

        mem[i] = a;     mem[(i + 1)] = b;
        mem[(i + 2)] = c;
        mem[(i + 3)] = d;
        mem[(i + 4)] = e;
        mem[(i + 5)] = f;
        mem[(i + 6)] = g;
        mem[(i + 7)] = h;
      }

      for (int i = 0; i < 256; i += 8) {
        a += mem[i];          b += mem[(i + 1)];
        c += mem[(i + 2)];
        d += mem[(i + 3)];
        e += mem[(i + 4)];
        f += mem[(i + 5)];
        g += mem[(i + 6)];
        h += mem[(i + 7)];

        a ^= b << 11; d += a; b += c; b ^= c >>> 2; e += b; c += d; c ^= d << 8; f += c; d += e; d ^= e >>> 16; g += d; e += f; e ^= f << 10; h += e; f += g; f ^= g >>> 4; a += f; g += h; g ^= h << 8; b += g; h += a; h ^= a >>> 9; c += h; a += b;

        mem[i] = a;     mem[(i + 1)] = b;
        mem[(i + 2)] = c;
        mem[(i + 3)] = d;
        mem[(i + 4)] = e;
        mem[(i + 5)] = f;
        mem[(i + 6)] = g;
        mem[(i + 7)] = h;
      }

    }
    else
    {
      // Without a seed, the words are only mixed and stored into each group of eight slots.
      for (int i = 0; i < 256; i += 8) {
        a ^= b << 11; d += a; b += c; b ^= c >>> 2; e += b; c += d; c ^= d << 8; f += c; d += e; d ^= e >>> 16; g += d; e += f; e ^= f << 10; h += e; f += g; f ^= g >>> 4; a += f; g += h; g ^= h << 8; b += g; h += a; h ^= a >>> 9; c += h; a += b;

        mem[i] = a;     mem[(i + 1)] = b;
        mem[(i + 2)] = c;
        mem[(i + 3)] = d;
        mem[(i + 4)] = e;
        mem[(i + 5)] = f;
        mem[(i + 6)] = g;
        mem[(i + 7)] = h;
      }
    }

    // Produces the first batch at once. Setting count to 256 then makes the first nextValue read
    // results[255] without regenerating.
    generateResults();

    count = 256;
  }

  private void generateResults()
  {
    // x & 1020 keeps bits 2 to 9, and >>> 2 turns that into an index from 0 to 255, so every
    // lookup below stays inside mem.
    int mask = 1020;
    // cc rises by one per batch and feeds bb, so consecutive batches start from different bb
    // values.
    cc += 1;
    bb += cc;

    // First half of the state mixes with the second half, then the other way round
    int i = 0; for (int j = 128; i < 128; i++) {
      int x = mem[i];
      // The four shift steps, <<13, >>>6, <<2 and >>>16, repeat in this order for every group of
      // four words, in both loops.
      aa ^= aa << 13;
      aa += mem[j];
      j++;
      int y = mem[((x & mask) >>> 2)] + aa + bb;
      mem[i] = y;
      bb = mem[((y >>> 8 & mask) >>> 2)] + x;
      results[i] = bb;
      i++;
      x = mem[i];
      aa ^= aa >>> 6;
      aa += mem[j];
      j++;
      y = mem[((x & mask) >>> 2)] + aa + bb;
      mem[i] = y;
      bb = mem[((y >>> 8 & mask) >>> 2)] + x;
      results[i] = bb;
      i++;
      x = mem[i];
      aa ^= aa << 2;
      aa += mem[j];
      j++;
      y = mem[((x & mask) >>> 2)] + aa + bb;
      mem[i] = y;
      bb = mem[((y >>> 8 & mask) >>> 2)] + x;
      results[i] = bb;
      i++;
      x = mem[i];
      aa ^= aa >>> 16;
      aa += mem[j];
      j++;
      y = mem[((x & mask) >>> 2)] + aa + bb;
      mem[i] = y;
      bb = mem[((y >>> 8 & mask) >>> 2)] + x;
      results[i] = bb;
    }

    // i is 128 here, left by the first loop. j now walks the first half while i walks the second,
    // and i reaches 256 when j reaches 128.
    for (int j = 0; j < 128; ) {
      int x = mem[i];
      aa ^= aa << 13;
      aa += mem[j];
      j++;
      int y = mem[((x & mask) >>> 2)] + aa + bb;
      mem[i] = y;
      bb = mem[((y >>> 8 & mask) >>> 2)] + x;
      results[i] = bb;
      i++;
      x = mem[i];
      aa ^= aa >>> 6;
      aa += mem[j];
      j++;
      y = mem[((x & mask) >>> 2)] + aa + bb;
      mem[i] = y;
      bb = mem[((y >>> 8 & mask) >>> 2)] + x;
      results[i] = bb;
      i++;
      x = mem[i];
      aa ^= aa << 2;
      aa += mem[j];
      j++;
      y = mem[((x & mask) >>> 2)] + aa + bb;
      mem[i] = y;
      bb = mem[((y >>> 8 & mask) >>> 2)] + x;
      results[i] = bb;
      i++;
      x = mem[i];
      aa ^= aa >>> 16;
      aa += mem[j];
      j++;
      y = mem[((x & mask) >>> 2)] + aa + bb;
      mem[i] = y;
      bb = mem[((y >>> 8 & mask) >>> 2)] + x;
      results[i] = bb;
      i++;
    }
  }
}
