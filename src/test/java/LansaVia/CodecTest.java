/*
 * Checks several codecs against fixed vectors and against reference code written into the test
 * itself. The codecs are AES-GCM through GaloisCounterMode on a GcmState, IsaacRandom against a
 * plain ISAAC, LZMA bit-tree decoding against a range encoder kept here, and frame classes that
 * read and write byte layouts. The GCM helpers fix the call order the state needs: initContext
 * once cipher and key are set, then the IV through updateAad, the AAD through updateData, then
 * processBlocks and doFinal. The frame tests go from bytes to object and back, or from object to
 * bytes and back, and compare the bytes exactly.
 */
package LansaVia;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HexFormat;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class CodecTest {
  /**
   * Spaces are dropped first, so expected bytes can be written in readable groups such as
   * "0000000c 04 01".
   */
  static byte[] hex(String s) {
    return HexFormat.of().parseHex(s.replace(" ", ""));
  }

  static String hex(byte[] b) {
    return HexFormat.of().formatHex(b);
  }

  /**
   * Builds a GCM state over a raw AES block cipher in ECB mode without padding, which encrypts one
   * 16-byte block per call. initContext runs only after both blockCipher and keySchedule are set,
   * and the state is then ready to take the IV.
   */
  static GcmState gcm(byte[] key) throws Exception {
    GcmState g = new GcmState();
    g.blockCipher = Cipher.getInstance("AES/ECB/NoPadding");
    g.blockCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
    g.keySchedule = key;
    GaloisCounterMode.initContext(g);
    return g;
  }

  /**
   * A null AAD is passed on to updateData unchanged; the error checks below rely on this helper to
   * reach the state that follows the IV and AAD steps.
   */
  static GcmState gcm(byte[] key, byte[] iv, byte[] aad) throws Exception {
    GcmState g = gcm(key);
    // updateAad takes the IV and updateData the AAD
    GaloisCounterMode.updateAad(g, iv);
    GaloisCounterMode.updateData(g, aad);
    return g;
  }

  /** Test cases 2 to 4 of the GCM specification (McGrew and Viega). */
  @Test
  public void aesGcmSpecCases() throws Exception {
    // z is sixteen zero bytes in hex; z.substring(8) keeps 24 hex characters, giving the 12-byte
    // zero IV of the first case.
    String z = "00000000000000000000000000000000", k = "feffe9928665731c6d6a8f9467308308";
    String iv = "cafebabefacedbaddecaf888";
    String p = "d9313225f88406e5a55909c5aff5269a86a7a9531534f7da2e4c303d8a318a72"
        + "1c3c0c95956809532fcf0e2449a6b525b16aedf5aa0de657ba637b391aafd255";
    String c = "42831ec2217774244b7221b784d0d49ce3aa212f2c02a4e035c17e2329aca12e"
        + "21d514b25466931c7d8f6a5aac84aa051ba30b396a0aac973d58e091473f5985";
    // Each row holds key, IV, AAD, plaintext, expected ciphertext and expected 16-byte tag, all in
    // hex. The third row keeps the first 120 hex characters, so it encrypts 60 bytes, which is not
    // a whole number of blocks.
    String[][] cases = {
        { z, z.substring(8), "", z, "0388dace60b6a392f328c2b971b2fe78", "ab6e47d42cec13bdf53a67b21257bddf" },
        { k, iv, "", p, c, "4d5c2af327cd64a62cf35abd2ba6fab4" },
        { k, iv, "feedfacedeadbeeffeedfacedeadbeefabaddad2", p.substring(0, 120), c.substring(0, 120),
            "5bc94fbc3221a5db94fae95ae7121a47" } };
    for (String[] t : cases) {
      // out has the plaintext's length because GCM ciphertext is as long as its plaintext, and the
      // tag is kept apart from it.
      byte[] plain = hex(t[3]), out = new byte[plain.length], tag = new byte[16];
      GcmState g = gcm(hex(t[0]), hex(t[1]), hex(t[2]));
      // With true, the second array receives the result of encrypting the first.
      GaloisCounterMode.processBlocks(g, plain, out, true);
      GaloisCounterMode.doFinal(g, tag);
      assertEquals(t[4], hex(out));
      assertEquals(t[5], hex(tag));
      // decrypting: plaintext goes to the first array, the ciphertext comes from the second
      byte[] back = new byte[plain.length];
      // A fresh state is needed because doFinal has already closed the first one. Decryption must
      // give the same tag because GCM hashes the ciphertext in both directions.
      g = gcm(hex(t[0]), hex(t[1]), hex(t[2]));
      GaloisCounterMode.processBlocks(g, back, hex(t[4]), false);
      GaloisCounterMode.doFinal(g, tag);
      assertEquals(t[3], hex(back));
      assertEquals(t[5], hex(tag));
    }
    // an IV given in pieces still totals 12 bytes; a 12-byte tag is the truncated tag
    GcmState g = gcm(hex(k));
    // The 12-byte IV arrives as 8 bytes (16 hex characters) and then 4 bytes, so this checks that
    // updateAad collects the pieces.
    GaloisCounterMode.updateAad(g, hex(iv.substring(0, 16)));
    GaloisCounterMode.updateAad(g, hex(iv.substring(16)));
    GaloisCounterMode.updateData(g, hex(cases[2][2]));
    // A 12-byte tag array makes doFinal write a truncated tag, which is compared with the first 24
    // hex characters of the full tag.
    byte[] out = new byte[60], tag = new byte[12];
    GaloisCounterMode.processBlocks(g, hex(cases[2][3]), out, true);
    GaloisCounterMode.doFinal(g, tag);
    assertEquals(cases[2][4], hex(out));
    assertEquals(cases[2][5].substring(0, 24), hex(tag));
    try {
      // The state has already had its IV and AAD steps, so a second IV call is refused with the
      // message "Invalid call.".
      GaloisCounterMode.updateAad(gcm(hex(k), hex(iv), null), hex(iv));
      fail("IV accepted after the AAD");
    } catch (CipherException e) {
      assertEquals("Invalid call.", e.getMessage());
    }
    try {
      // doFinal straight after the AAD step, with no processBlocks call, is refused with "Invalid
      // arguments.".
      GaloisCounterMode.doFinal(gcm(hex(k), hex(iv), null), tag);
      fail("tag made before the data");
    } catch (CipherException e) {
      assertEquals("Invalid arguments.", e.getMessage());
    }
  }

  /** Bob Jenkins' ISAAC (readable.c), written out plainly as the reference. */
  static final class Isaac {
    /**
     * mm is the internal state and r holds the last batch of 256 outputs; both start as zeros.
     */
    int[] mm = new int[256], r = new int[256];
    /**
     * The accumulator, the previous result and the counter, which next() advances.
     */
    int a, b, c;

    /**
     * The seeded form matches rnd.setSeed(new int[256]): its first pass adds r, which is still all
     * zeros, and its second pass adds mm. The unseeded form starts at pass 1 and adds nothing, so
     * each block of mm is just the mixed s.
     */
    Isaac(boolean seeded) {
      int[] s = new int[8];
      java.util.Arrays.fill(s, 0x9e3779b9);
      for (int i = 0; i < 4; i++)
        mix(s);
      // Each pass mixes s once per 8-word block and writes it into the matching block of mm, so s
      // carries over from block to block.
      for (int pass = seeded ? 0 : 1; pass < 2; pass++)
        for (int i = 0; i < 256; i += 8) {
          for (int j = 0; j < 8; j++)
            s[j] += seeded ? (pass == 0 ? r[i + j] : mm[i + j]) : 0;
          mix(s);
          System.arraycopy(s, 0, mm, i, 8);
        }
      // Fills r with the first batch, which IsaacRandom is expected to hand out before any later
      // batch.
      next();
    }

    /**
     * One round over the eight words. A positive entry in sh shifts the neighbouring word left by
     * that count; a negative entry shifts it right, unsigned, by its magnitude. For example, -16
     * means >>> 16.
     */
    static void mix(int[] s) {
      int[] sh = { 11, -2, 8, -16, 10, -4, 8, -9 };
      for (int i = 0; i < 8; i++) {
        int n = sh[i];
        s[i] ^= n > 0 ? s[(i + 1) % 8] << n : s[(i + 1) % 8] >>> -n;
        s[(i + 3) % 8] += s[i];
        s[(i + 1) % 8] += s[(i + 2) % 8];
      }
    }

    /**
     * b first grows by the incremented counter, so no two calls start from the same state. Each
     * word i is replaced using a, the word half the table away, and words picked by bits of x and
     * y.
     */
    void next() {
      b += ++c;
      for (int i = 0; i < 256; i++) {
        int x = mm[i];
        // The shift of a cycles with i % 4: left 13, right 6, left 2, right 16, with the right
        // shifts unsigned.
        a ^= i % 4 == 0 ? a << 13 : i % 4 == 1 ? a >>> 6 : i % 4 == 2 ? a << 2 : a >>> 16;
        a += mm[(i + 128) % 256];
        int y = mm[(x >>> 2) & 0xff] + a + b;
        mm[i] = y;
        r[i] = b = mm[(y >>> 10) & 0xff] + x;
      }
    }
  }

  @Test
  public void isaacGivesTheReferenceOutput() {
    for (boolean seeded : new boolean[] { true, false }) {
      // seeded is tried first with an all-zero seed, and then with no setSeed call at all.
      IsaacRandom rnd = new IsaacRandom();
      if (seeded)
        rnd.setSeed(new int[256]);
      Isaac ref = new Isaac(seeded);
      for (int batch = 0; batch < 3; batch++) {
        // a batch is handed out from its last word to its first
        for (int i = 255; i >= 0; i--)
          assertEquals("batch " + batch + " word " + i, ref.r[i], rnd.nextValue());
        // The next 256 values should come from the following batch of the reference.
        ref.next();
      }
    }
    // the first words of randvect.txt: the batch after randinit with a zero seed
    Isaac ref = new Isaac(true);
    // The constructor has already run next() once, so this is the second batch computed after
    // initialisation.
    ref.next();
    assertEquals(0xf650e4c8, ref.r[0]);
    assertEquals(0xe448e96d, ref.r[1]);
    assertEquals(0x98db2fb4, ref.r[2]);
  }

  /** LZMA range encoder, the counterpart of RangeDecoder. */
  static final class RangeEncoder {
    /**
     * The encoded bytes are collected here and later fed to RangeDecoder.
     */
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    long low;
    /**
     * range starts at -1, which is 0xFFFFFFFF as an unsigned value, the whole interval. cacheSize
     * starts at 1 so that the first shiftLow writes the initial cache byte.
     */
    int range = -1, cache, cacheSize = 1;

    /**
     * Probabilities are 11-bit, so 2048 stands for certainty. Bit 0 keeps the lower part of the
     * interval and moves prob up by 1/32 of its distance to 2048; bit 1 takes the upper part and
     * moves prob down by 1/32.
     */
    void encode(short[] probs, int index, int bit) {
      int prob = probs[index], bound = (range >>> 11) * prob;
      if (bit == 0) {
        range = bound;
        probs[index] = (short) (prob + ((2048 - prob) >>> 5));
      } else {
        // bound is widened as unsigned, so a carry out of the low 32 bits shows up in bit 32 of
        // low, where shiftLow picks it up.
        low += bound & 0xffffffffL;
        range -= bound;
        probs[index] = (short) (prob - (prob >>> 5));
      }
      // When the top byte of range is zero, both range and low are shifted left by one byte, which
      // keeps at least 24 bits of precision.
      if ((range & 0xff000000) == 0) {
        range <<= 8;
        shiftLow();
      }
    }

    /**
     * Bytes of value 0xFF are held back as a count in cacheSize until it is known whether a carry
     * will reach them.
     */
    void shiftLow() {
      int high = (int) (low >>> 32);
      // A byte can be written once a carry has happened, or once low is below 0xFF000000 and no
      // later carry can reach it.
      if (high != 0 || low < 0xff000000L) {
        int temp = cache;
        do {
          // out.write keeps only the low 8 bits. With a carry, the cached byte gains 1 and each
          // held 0xFF becomes 0x100, which is written as 0x00.
          out.write(temp + high);
          temp = 0xff;
        } while (--cacheSize != 0);
        // The cast applies before >>>, so the new cache is bits 24 to 31 of low.
        cache = (int) low >>> 24;
      }
      cacheSize++;
      // Keeps the low 24 bits, moved up one byte; the byte above them has just gone into cache.
      low = (low & 0x00ffffff) << 8;
    }

    /**
     * m is the node index within the tree and starts at 1. The forward order encodes the most
     * significant bit first and the reverse order the least significant bit first. For example, 3
     * bits of symbol 5 forward are 1, 0, 1 at nodes 1, 3 and 6.
     */
    void tree(short[] probs, int start, int bits, int symbol, boolean reverse) {
      int m = 1;
      for (int i = 0; i < bits; i++) {
        int bit = reverse ? (symbol >>> i) & 1 : (symbol >>> (bits - 1 - i)) & 1;
        encode(probs, start + m, bit);
        m = (m << 1) | bit;
      }
    }
  }

  @Test
  public void lzmaBitTreeDecodesEncodedSymbols() throws Exception {
    RangeEncoder enc = new RangeEncoder();
    // The trees of 3 and 8 bits use at most nodes 7 and 255, which fit their arrays. In shared,
    // the 4-bit tree starts at offset 20 and reaches index 35 at most.
    short[] p3 = new short[8], p8 = new short[256], shared = new short[40];
    RangeDecoder.initBitModels(p3);
    RangeDecoder.initBitModels(p8);
    RangeDecoder.initBitModels(shared);
    // A fixed seed makes the symbol sequence the same on every run.
    java.util.Random random = new java.util.Random(7);
    int[] symbols = new int[600];
    for (int i = 0; i < symbols.length; i++) {
      // skewed symbols make the probabilities move away from one half
      symbols[i] = i % 3 == 0 ? random.nextInt(8) : i % 3 == 1 ? random.nextInt(4) * random.nextInt(64) : random.nextInt(2) * 5;
      // The 3-bit model is encoded forward on even i and reversed on odd i, so one set of
      // probabilities is trained in both orders, just as t3 is on the decoding side.
      if (i % 3 == 0)
        enc.tree(p3, 0, 3, symbols[i], i % 2 == 1);
      else if (i % 3 == 1)
        enc.tree(p8, 0, 8, symbols[i], false);
      else
        enc.tree(shared, 20, 4, symbols[i], true);
    }
    // Five calls push out the cache byte and the four bytes of low, so the decoder can read the
    // last symbols in full.
    for (int i = 0; i < 5; i++)
      enc.shiftLow();

    // Each decoding model mirrors one encoding model and begins in the same initial state, so both
    // sides adapt their probabilities in step.
    BitTreeDecoder t3 = new BitTreeDecoder(3), t8 = new BitTreeDecoder(8);
    t3.Init();
    t8.Init();
    // A fresh array of the same size as shared is used, decoded through the static reverseDecode
    // at the same offset of 20.
    short[] probs = new short[40];
    RangeDecoder.initBitModels(probs);
    RangeDecoder rd = new RangeDecoder(new ByteArrayInputStream(enc.out.toByteArray()));
    for (int i = 0; i < symbols.length; i++) {
      // The symbols are decoded in the same order and with the same choice of tree and direction
      // as they were encoded. Any mismatch shifts the decoder's state and breaks every later
      // symbol.
      int s = i % 3 == 0 ? (i % 2 == 1 ? t3.reverseDecode(rd) : t3.decode(rd))
          : i % 3 == 1 ? t8.decode(rd) : BitTreeDecoder.reverseDecode(probs, 20, rd, 4);
      assertEquals("symbol " + i, symbols[i], s);
    }
  }

  @Test
  public void http3FramesReadAndWriteBack() {
    // a reserved frame type (0x21, empty) is skipped before the three frames
    DataBuffer in = new DataBuffer(hex("2100 070104 0003616263 030105"));
    // The bytes each frame should write back are its own slice of the input, without the skipped
    // frame.
    String[] frames = { "070104", "0003616263", "030105" };
    String[] texts = { "[Http3.Goaway] Length(1), PushId/StreamId(4)", "[Http3.Data] Length(3), Payload(616263)",
        "[Http3.CancelPush] Length(1), PushId(5)" };
    for (int i = 0; i < 3; i++) {
      // read advances in past one complete frame.
      TypedPayload f = TypedPayload.read(in);
      assertEquals(texts[i], f.toString());
      DataBuffer out = new DataBuffer();
      f.writeTo(out);
      assertEquals(frames[i], hex(out.toByteArray()));
    }
    // Once the input is used up, read returns null rather than throwing.
    assertEquals(0, in.remaining());
    assertNull(TypedPayload.read(in));

    // an incomplete frame gives null and keeps its bytes until the rest arrives
    in = new DataBuffer(hex("00 4005 6869"));
    // The declared payload is five bytes but only two follow, so read gives null.
    assertNull(TypedPayload.read(in));
    // A position of 0 shows that the failed read left the whole frame in place, so it can be read
    // again once more bytes are added.
    assertEquals(0, in.position());
    in.writeBytes(hex("6a6b6c"));
    // The three appended bytes complete the five-byte payload "hijkl".
    Http3Data d = (Http3Data) TypedPayload.read(in);
    assertEquals("hijkl", new String(d.getPayload()));
    // A frame with type byte 0d is read as Http3OtherFrame.
    assertTrue(TypedPayload.read(new DataBuffer(hex("0d0102"))) instanceof Http3OtherFrame);
  }

  @Test
  public void http2StyleFramesWriteAndReadBack() {
    CountPacket count = new CountPacket();
    // 65535 is the largest value that fits in 16 bits, so it also tests whether the upper bytes
    // are encoded correctly.
    count.setCount(65535);
    byte[] bytes = count.toBytes();
    // toBytes has to match this fixed layout exactly, and parse then has to read the same bytes
    // back.
    assertEquals("00000004 08 00 0000 0000ffff".replace(" ", ""), hex(bytes));
    count = new CountPacket();
    count.parse(bytes);
    assertEquals(65535, count.getCount());

    DatabricksRecord rec = new DatabricksRecord();
    rec.setStartOffset(100);
    rec.setEndOffset(65535);
    // The flag survives the round trip; isFlagged checks it below.
    rec.setFlag();
    bytes = rec.toBytes();
    assertEquals("0000000c 04 01 0000 0003 00000064 0004 0000ffff".replace(" ", ""), hex(bytes));
    rec = new DatabricksRecord();
    rec.parse(bytes);
    assertTrue(rec.isFlagged());
    assertEquals(100, rec.getStartOffset());
    assertEquals(65535, rec.getEndOffset());
    // The row count is never set, so after parsing it reads as -1.
    assertEquals(-1, rec.getRowCount());

    // last stream 3, error 2, debug data "bye"; the frame has no setters, so it is parsed first
    String goaway = "0000000b 07 00 0000 00000003 00000002 627965".replace(" ", "");
    ExtendedMessage msg = new ExtendedMessage();
    msg.parse(hex(goaway));
    // The getters give the last stream as the major version and the error code as the minor
    // version.
    assertEquals(3, msg.getMajorVersion());
    assertEquals(2, msg.getMinorVersion());
    assertEquals("bye", new String(msg.getPayload2()));
    assertEquals(goaway, hex(msg.toBytes()));

    // PUSH_PROMISE, padded (flag 8) with 3 bytes: the header blocks of RFC 7541 C.3.1 and C.3.2,
    // the second one naming an entry that the first added to the shared dynamic table
    DecodeContext ctx = new DecodeContext();
    // Each header block is decoded with the same ctx, so its dynamic table carries over from the
    // first frame to the second.
    String[] blocks = { "828684410f7777772e6578616d706c652e636f6d", "828684be58086e6f2d6361636865" };
    String[] last = { ":authority=www.example.com", "cache-control=no-cache" };
    for (int i = 0; i < 2; i++) {
      // The length counts the pad-length byte, the 4 promised-stream bytes, the block and the 3
      // padding bytes. For the first block of 20 bytes this gives 1 + 4 + 20 + 3 = 28, written as
      // 0000001c.
      int len = 1 + 4 + blocks[i].length() / 2 + 3;
      String frame = String.format("%08x05 0c 0001 03 00000002 %s 000000", len, blocks[i]).replace(" ", "");
      // A new VectorBlock for each frame, but both are given the same ctx.
      VectorBlock push = new VectorBlock(ctx);
      push.parse(hex(frame));
      assertTrue(push.hasFlagBit4());
      Vector items = push.getItems();
      // The first block decodes to 4 headers and the second to 5; the last header of each is
      // compared below.
      assertEquals(4 + i, items.size());
      assertArrayEquals(new String[] { ":method", "GET" }, (String[]) items.get(0));
      String[] h = (String[]) items.get(3 + i);
      assertEquals(last[i], h[0] + "=" + h[1]);
      // toBytes must rebuild the padding and the same header bytes, so the output equals the input
      // frame.
      assertEquals(frame, hex(push.toBytes()));
    }
  }
}
