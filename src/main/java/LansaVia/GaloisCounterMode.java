/*
 * Implements AES-GCM authenticated encryption as static steps over a shared GcmState. initContext
 * builds the GHASH multiplication tables. updateAad absorbs the nonce bytes. updateData turns them
 * into the initial counter and then hashes additional data. processBlocks encrypts or decrypts
 * while hashing the ciphertext, and doFinal writes the tag. The phase field enforces this order: 0
 * while nonce bytes are taken, 1 for additional data, 2 for payload, and back to 0 after the tag;
 * hash, buffer and bufferLength carry partial blocks between calls, so input may arrive in pieces
 * of any size.
 */
package LansaVia;

public class GaloisCounterMode extends AbstractCipherMode
{
    // Reduction values used by the 4-bit table multiplication in gmultBlock
    private static final long[] REDUCTION_TABLE =
            {
                    0x0000, 0x1c20, 0x3840, 0x2460, 0x7080, 0x6ca0, 0x48c0, 0x54e0, 0xe100, 0xfd20, 0xd940, 0xc560, 0x9180, 0x8da0, 0xa9c0,
                    0xb5e0
            };


    public GaloisCounterMode() throws CipherException
    {
        super();
    }

    /**
     * Resets every per-message field of gcm and rebuilds the key tables; blockCipher and
     * keySchedule must already be set, because initHashSubkeys encrypts with them.
     */
    static void initContext(GcmState gcm)
    {
        gcm.hash = new byte[16];
        gcm.counter = new byte[16];
        gcm.initialCounter = new byte[16];
        gcm.buffer = new byte[16];
        gcm.bufferLength = 0;
        gcm.phase = 0;
        // Starts true and is cleared by updateAad once more than 12 nonce bytes have arrived.
        gcm.ivIsShort = true;
        gcm.aadBits = 0;
        gcm.dataBits = 0;
        // Sixteen entries, one per 4-bit value, each split across the two arrays as 64-bit halves.
        gcm.hashKeyHigh = new long[16];
        gcm.hashKeyLow = new long[16];
        gcm.pendingBlock = null;
        // incrementCounter throws only when this is exactly 0, so starting at -1 and counting down
        // never reaches the limit.
        gcm.blocksRemaining = -1;

        // Runs after the arrays above exist, since it fills hashKeyHigh and hashKeyLow in place.
        initHashSubkeys(gcm);

    }

    /**
     * Builds the 4-bit tables so that entry n holds n times H for each n from 0 to 15, where H is
     * the block cipher output for a zero block under the current key.
     */
    private static void initHashSubkeys(GcmState gcm)
    {
        byte[] blockCipherState = new byte[16];
        AesBlockCipher.encryptBlock(blockCipherState, gcm.blockCipher, gcm.keySchedule);

        // readInt64 yields an unsigned 32-bit value, so shifting one by 32 and OR-ing the next
        // gives the big-endian 64-bit halves of H: bytes 0-7 in hashSubkeyHigh, bytes 8-15 in
        // hashSubkeyLow.
        long hashSubkeyHigh = readInt64(blockCipherState, 0) << 32 | readInt64(blockCipherState, 4);
        long hashSubkeyLow = readInt64(blockCipherState, 8) << 32 | readInt64(blockCipherState, 12);

        // The halves are stored crossed: hashKeyHigh receives the low half and hashKeyLow the high
        // half, and gmultBlock reads them with the same crossing, so every entry must keep this
        // layout.
        gcm.hashKeyHigh[8] = hashSubkeyLow;
        gcm.hashKeyLow[8] = hashSubkeyHigh;

        // Entries 4, 2 and 1 come from halving in GCM's reflected bit order: each pass shifts the
        // 128-bit value right by one and, when a 1 bit falls off the low end, XORs the reduction
        // constant into the top byte; index runs 4, 2, 1, and 0 ends the loop.
        int index = 4;
        while (index > 0)
        {
            // t is the constant when the dropped bit is set and zero otherwise; after the shift by
            // 32 only 0xe1 in the top byte remains.
            long t = (hashSubkeyLow & 1L) * 0xe1000000;
            // Bit 0 of the high half moves into bit 63 of the low half, completing the 128-bit
            // right shift.
            hashSubkeyLow = hashSubkeyHigh << 63 | hashSubkeyLow >>> 1;
            hashSubkeyHigh = hashSubkeyHigh >>> 1 ^ t << 32;
            gcm.hashKeyHigh[index] = hashSubkeyLow;
            gcm.hashKeyLow[index] = hashSubkeyHigh;
            index >>>= 1;
        }

        // Fills the other entries by linearity: for i = 2, 4, 8 each entry i + j is entry i XOR
        // entry j, with entry 0 left zero. For example entry 13 = entry 8 ^ entry 5 = 8H ^ 4H ^
        // 1H.
        for (int i = 2; i <= 8; i *= 2)
        {
            long high = gcm.hashKeyHigh[i];
            long low = gcm.hashKeyLow[i];
            for (int j = 0; j < i; ++j)
            {
                gcm.hashKeyHigh[i + j] = high ^ gcm.hashKeyHigh[j];
                gcm.hashKeyLow[i + j] = low ^ gcm.hashKeyLow[j];
            }
        }
    }


    /**
     * In phase 0 this absorbs nonce bytes: when nothing is buffered, whole 16-byte blocks are
     * XORed into hash and multiplied at once, and the rest collects in buffer. updateData later
     * turns the total into the initial counter, so the nonce may be split across any number of
     * calls.
     */
    public static void updateAad(GcmState gcm, byte[] additionalData) throws CipherException
    {
        // Valid only before the first updateData call; afterwards phase is 1 or 2.
        if (gcm.phase != 0)
        {
            throw new CipherException("Invalid call.");
        }
        else if (gcm.bufferLength < 0 || gcm.bufferLength >= 16)
        {
            throw new CipherException("Invalid arguments.");
        }
        else if (additionalData == null)
        {
            // A null array is treated as empty, so the call leaves the buffered state as it is.
            additionalData = new byte[0];
        }

        // The test sees buffered plus new bytes, and blocks flush only at 16, so any total above
        // 12 clears the flag; for example 8 then 8 bytes gives 16.
        if (additionalData.length + gcm.bufferLength > 12)
        {
            gcm.ivIsShort = false;
        }
        int offset = 0;
        // Shared loop index: after the block loop it equals the bytes already hashed, so the byte
        // loop continues from there; with bytes already buffered it stays 0 and every byte goes
        // through buffer.
        int aadLenDiv16Mul16 = 0;
        if (gcm.bufferLength == 0)
        {
            // data.length & ~0xF rounds down to a multiple of 16; for 37 bytes it is 32, so two
            // blocks are hashed here and 5 bytes are buffered.
            for (aadLenDiv16Mul16 = 0; aadLenDiv16Mul16 < (additionalData.length & ~0xF); aadLenDiv16Mul16 += 16)
            {
                for (int i = 0; i < 16; i++)
                {
                    gcm.hash[i] ^= additionalData[aadLenDiv16Mul16 + i];
                }
                gmultBlock(gcm, gcm.hash);
                gcm.aadBits += 128;
            }
            offset += aadLenDiv16Mul16;
        }

        // Leftover bytes are copied into buffer rather than XORed into hash, because updateData
        // may still use the first 12 of them directly as the counter.
        for (; aadLenDiv16Mul16 < additionalData.length; aadLenDiv16Mul16++)
        {
            gcm.buffer[gcm.bufferLength] = additionalData[offset];
            offset++;
            gcm.bufferLength++;
            // A full buffer is hashed at once, so bufferLength stays below 16 between calls, as
            // the range check at the top requires.
            if (gcm.bufferLength == 16)
            {
                for (int i = 0; i < 16; i++)
                {
                    gcm.hash[i] ^= gcm.buffer[i];
                }
                gmultBlock(gcm, gcm.hash);
                gcm.bufferLength = 0;
                gcm.aadBits += 128;
            }
        }
    }

    /**
     * The first call ends phase 0 by deriving the initial counter from the nonce bytes; every call
     * in phase 1 then hashes additional data. Unlike updateAad, bytes here are XORed straight into
     * hash, and bufferLength only tracks the position in the current block.
     */
    public static void updateData(GcmState gcm, byte[] data) throws CipherException
    {

        if (gcm.bufferLength > 16 || gcm.bufferLength < 0)
        {
            throw new CipherException("Invalid arguments.");
        }

        if (gcm.phase == 0)
        {
            // Exactly 12 nonce bytes become the counter prefix, followed by 00 00 00 01; no block
            // was hashed in this case, so hash is still zero.
            if (gcm.ivIsShort && gcm.bufferLength == 12)
            {
                System.arraycopy(gcm.buffer, 0, gcm.counter, 0, 12);
                gcm.counter[12] = gcm.counter[13] = gcm.counter[14] = 0;
                gcm.counter[15] = 1;
            }
            else
            {
                // Any other nonce length is hashed: the leftover bytes go in as a zero-padded
                // block, then a block of 8 zero bytes and the 64-bit bit count. For a 20-byte
                // nonce, one block was hashed earlier, the 4 leftover bytes bring aadBits to 160,
                // and 160 is written into bytes 8-15.
                for (int i = 0; i < gcm.bufferLength; i++)
                {
                    gcm.hash[i] ^= gcm.buffer[i];
                }
                if (gcm.bufferLength > 0)
                {
                    gcm.aadBits += gcm.bufferLength * 8;
                    gmultBlock(gcm, gcm.hash);
                }

                // Only the first half is cleared, because bytes 8-15 are overwritten by the two
                // writeInt32 calls below.
                for (int i = 0; i < 8; i++)
                {
                    gcm.buffer[i] = 0;
                }
                writeInt32((int) (gcm.aadBits >>> 32), gcm.buffer, 8);
                writeInt32((int) gcm.aadBits, gcm.buffer, 12);

                for (int i = 0; i < 16; i++)
                {
                    gcm.hash[i] ^= gcm.buffer[i];
                }
                gmultBlock(gcm, gcm.hash);

                // The GHASH result becomes the initial counter, and hash is cleared for the
                // additional data that follows.
                System.arraycopy(gcm.hash, 0, gcm.counter, 0, 16);
                gcm.hash = new byte[16];
            }
            // initialCounter keeps this starting value for the tag in doFinal, while counter
            // advances once per payload block.
            System.arraycopy(gcm.counter, 0, gcm.initialCounter, 0, 16);
            gcm.buffer = new byte[16];
            gcm.bufferLength = 0;
            // From here on aadBits counts additional-data bits instead of nonce bits.
            gcm.aadBits = 0;
            gcm.phase = 1;
        }

        // Also rejects calls after processBlocks has moved phase to 2.
        if (gcm.phase != 1 || gcm.bufferLength >= 16)
        {
            throw new CipherException("Invalid arguments.");
        }
        if (data == null)
        {
            data = new byte[0];
        }

        int offset = 0;
        int dataLenDiv16Mul16 = 0;
        // The block fast path runs only when no partial block is open; otherwise every byte goes
        // through the loop below.
        if (gcm.bufferLength == 0)
        {
            for (dataLenDiv16Mul16 = 0; dataLenDiv16Mul16 < (data.length & ~0xF); dataLenDiv16Mul16 += 16)
            {

                for (int i = 0; i < 16; i++)
                {
                    gcm.hash[i] ^= data[dataLenDiv16Mul16 + i];
                }
                gmultBlock(gcm, gcm.hash);
                gcm.aadBits += 128;
            }
            offset += dataLenDiv16Mul16;
        }

        for (; dataLenDiv16Mul16 < data.length; dataLenDiv16Mul16++)
        {
            // XORing at the current position pads an unfinished block with zeros; the multiply
            // happens only after 16 bytes have been added.
            gcm.hash[gcm.bufferLength] ^= data[offset];
            offset++;
            gcm.bufferLength++;
            if (gcm.bufferLength == 16)
            {

                gmultBlock(gcm, gcm.hash);
                gcm.bufferLength = 0;
                gcm.aadBits += 128;
            }
        }
    }

    /**
     * When encrypting, sourceData is plaintext and destinationData receives ciphertext; when
     * decrypting, destinationData holds the ciphertext and sourceData receives the plaintext. Both
     * directions loop to sourceData.length, so destinationData must be at least that long. buffer
     * holds the current keystream block, and bufferLength counts how many of its bytes are used.
     */
    public static void processBlocks(GcmState gcm, byte[] sourceData, byte[] destinationData, boolean
            isEncrypting) throws CipherException
    {

        if (gcm.bufferLength > 16 || gcm.bufferLength < 0)
        {
            throw new CipherException("Invalid arguments.");
        }

        // Close the phase opened by updateData
        if (gcm.phase == 1)
        {
            // An unfinished additional-data block is hashed zero-padded, and its bytes are added
            // to aadBits.
            if (gcm.bufferLength > 0)
            {
                gcm.aadBits += gcm.bufferLength * 8;
                gmultBlock(gcm, gcm.hash);
            }
            // The counter advances before the first keystream block, so the payload starts at the
            // initial counter plus one, leaving the initial value for the tag.
            incrementCounter(gcm);
            // The block cipher runs on a copy, so counter itself keeps its value for the next
            // increment.
            System.arraycopy(gcm.counter, 0, gcm.buffer, 0, 16);
            AesBlockCipher.encryptBlock(gcm.buffer, gcm.blockCipher, gcm.keySchedule);
            gcm.bufferLength = 0;
            gcm.phase = 2;
        }

        if (gcm.phase != 2)
        {
            throw new CipherException("Invalid arguments.");
        }

        else if (sourceData == null)
        {
            // A null input is treated as empty, and nothing is written.
            sourceData = new byte[0];
        }

        int sourceDataLenDiv16Mul16 = 0;

        // Whole blocks take this path only when the current keystream block is untouched; each
        // block is XORed and hashed, then followed by the next keystream block.
        if (gcm.bufferLength == 0)
        {
            if (isEncrypting)
            {
                for (sourceDataLenDiv16Mul16 = 0; sourceDataLenDiv16Mul16 < (sourceData.length & ~0xF); sourceDataLenDiv16Mul16 += 16)
                {
                    for (int i = 0; i < 16; i++)
                    {
                        destinationData[sourceDataLenDiv16Mul16 + i] = (byte) (sourceData[sourceDataLenDiv16Mul16 + i] ^ gcm.buffer[i]);
                        // hash takes the ciphertext byte just produced, so the tag covers
                        // ciphertext, not plaintext.
                        gcm.hash[i] ^= destinationData[sourceDataLenDiv16Mul16 + i];
                    }
                    gcm.dataBits += 128;
                    gmultBlock(gcm, gcm.hash);
                    incrementCounter(gcm);
                    System.arraycopy(gcm.counter, 0, gcm.buffer, 0, 16);
                    AesBlockCipher.encryptBlock(gcm.buffer, gcm.blockCipher, gcm.keySchedule);
                }
            }
            else
            {
                for (sourceDataLenDiv16Mul16 = 0; sourceDataLenDiv16Mul16 < (sourceData.length & ~0xF); sourceDataLenDiv16Mul16 += 16)
                {
                    for (int i = 0; i < 16; i++)
                    {
                        // When decrypting, the ciphertext in destinationData is hashed before it
                        // is turned into plaintext.
                        gcm.hash[i] ^= destinationData[sourceDataLenDiv16Mul16 + i];
                        sourceData[sourceDataLenDiv16Mul16 + i] = (byte) (destinationData[sourceDataLenDiv16Mul16 + i] ^
                                gcm.buffer[i]);
                    }
                    gcm.dataBits += 128;
                    gmultBlock(gcm, gcm.hash);
                    incrementCounter(gcm);
                    System.arraycopy(gcm.counter, 0, gcm.buffer, 0, 16);
                    AesBlockCipher.encryptBlock(gcm.buffer, gcm.blockCipher, gcm.keySchedule);
                }
            }
        }
        // Remaining bytes, or all bytes when a block was left open, go one at a time. For example
        // 20 bytes from a fresh block: 16 take the fast path and 4 go here, leaving bufferLength 4
        // for the next call.
        for (; sourceDataLenDiv16Mul16 < sourceData.length; sourceDataLenDiv16Mul16++)
        {

            // A keystream block used up earlier is finished lazily here: its hash block is
            // multiplied and the next keystream block is made. bufferLength may therefore be 16
            // between calls, which is why the checks allow 16 and doFinal folds in a full last
            // block.
            if (gcm.bufferLength == 16)
            {
                gcm.dataBits += 128;
                gmultBlock(gcm, gcm.hash);
                incrementCounter(gcm);
                System.arraycopy(gcm.counter, 0, gcm.buffer, 0, 16);
                AesBlockCipher.encryptBlock(gcm.buffer, gcm.blockCipher, gcm.keySchedule);
                gcm.bufferLength = 0;
            }

            byte byt;
            if (isEncrypting)
            {
                destinationData[sourceDataLenDiv16Mul16] = (byte) (sourceData[sourceDataLenDiv16Mul16] ^ gcm
                        .buffer[gcm.bufferLength]);
                byt = destinationData[sourceDataLenDiv16Mul16];
            }
            else
            {
                byt = destinationData[sourceDataLenDiv16Mul16];
                sourceData[sourceDataLenDiv16Mul16] = (byte) (destinationData[sourceDataLenDiv16Mul16] ^ gcm
                        .buffer[gcm.bufferLength]);
            }
            // In both directions the ciphertext byte is XORed into hash at the same position as
            // the keystream byte it met.
            gcm.hash[gcm.bufferLength++] ^= byt;
        }
    }


    /**
     * Completes GHASH with any pending payload bytes and then a block of aadBits and dataBits,
     * each 64 bits big-endian, and XORs the result with the encrypted initial counter to form the
     * tag. Only phase goes back to 0 here; hash, counters, bit counts and bufferLength keep their
     * values, and initContext is what clears them.
     */
    public static void doFinal(GcmState gcm, byte[] outputData) throws CipherException
    {
        if (gcm.bufferLength <= 16 && gcm.bufferLength >= 0)
        {
            if (gcm.phase != 2) throw new CipherException("Invalid arguments.");

            if (gcm.bufferLength > 0)
            {
                // A last block of 5 bytes adds 40 bits; a full block left open by processBlocks
                // adds 128.
                gcm.dataBits += (gcm.bufferLength * 8);
                gmultBlock(gcm, gcm.hash);
            }

            // The keystream in buffer is no longer needed, so buffer is reused for the length
            // block.
            writeInt32((int) (gcm.aadBits >>> 32), gcm.buffer, 0);
            writeInt32((int) gcm.aadBits, gcm.buffer, 4);
            writeInt32((int) (gcm.dataBits >>> 32), gcm.buffer, 8);
            writeInt32((int) gcm.dataBits, gcm.buffer, 12);

            for (int i = 0; i < 16; i++)
            {
                gcm.hash[i] ^= gcm.buffer[i];
            }
            gmultBlock(gcm, gcm.hash);

            // The tag mask is the block cipher output for the counter saved before any payload
            // block.
            System.arraycopy(gcm.initialCounter, 0, gcm.buffer, 0, 16);
            AesBlockCipher.encryptBlock(gcm.buffer, gcm.blockCipher, gcm.keySchedule);
            for (int i = 0; i < 16; i++)
            {
                // Writes min(16, outputData.length) tag bytes, so a shorter array receives a
                // truncated tag and a longer one keeps its extra bytes unchanged.
                if (i < outputData.length)
                {
                    outputData[i] = (byte) (gcm.buffer[i] ^ gcm.hash[i]);
                }
            }

            gcm.phase = 0;
        }
        else
        {
            throw new CipherException("Invalid arguments.");
        }
    }


    /**
     * Reads four bytes big-endian into the low 32 bits of a long; each mask drops the sign
     * extension of its byte, so bytes 80 00 00 01 give 0x80000001 instead of a negative value.
     */
    private static long readInt64(byte[] byteArray, int index)
    {
        return (byteArray[index] << 24 & 0xff000000L) | (byteArray[index + 1] << 16 & 0x00ff0000L) | (byteArray[index + 2] << 8 &
                0x0000ff00L) | (byteArray[index + 3] & 0x000000ffL);
    }


    /**
     * Stores the value big-endian in four bytes starting at index; 320 (0x140) becomes 00 00 01
     * 40.
     */
    private static void writeInt32(int lengthData, byte[] destinationData, int index)
    {
        destinationData[index] = (byte) (lengthData >>> 24);
        destinationData[index + 1] = (byte) (lengthData >>> 16);
        destinationData[index + 2] = (byte) (lengthData >>> 8);
        destinationData[index + 3] = (byte) lengthData;
    }

    /**
     * Multiplies the 16-byte block by H in place, using the 4-bit tables. Nibbles are consumed
     * from the last byte to the first, the low nibble before the high one. Before each nibble
     * except the very first, Z is shifted right four bits in GCM bit order, and the bits that fall
     * off are folded back through REDUCTION_TABLE.
     */
    private static void gmultBlock(GcmState gcm, byte[] blockCipherState)
    {
        // The first low nibble seeds Z directly, which is why the bindex != 15 branch skips the
        // shift for byte 15.
        byte b2lsn = (byte) (blockCipherState[15] & 0x0F);
        // Zh is loaded from hashKeyHigh, which holds the low 64 bits, so Zl carries the high half
        // of Z throughout.
        long Zh = gcm.hashKeyHigh[b2lsn];
        long Zl = gcm.hashKeyLow[b2lsn];

        for (int bindex = 15; bindex >= 0; bindex--)
        {
            b2lsn = (byte) (blockCipherState[bindex] & 0x0F);
            byte b2msn = (byte) ((blockCipherState[bindex] & 0xFF) >>> 4);

            if (bindex != 15)
            {
                // The nibble about to leave the low end of Zh selects the reduction entry.
                int Z_us = (int) (Zh & 0x0F);

                // The lowest four bits of Zl move into the top of Zh, making this a 128-bit shift
                // right by 4.
                Zh = Zl << 60 | Zh >>> 4;
                Zl = Zl >>> 4 ^ REDUCTION_TABLE[Z_us] << 48;

                Zh ^= gcm.hashKeyHigh[b2lsn];
                Zl ^= gcm.hashKeyLow[b2lsn];
            }

            int Z_us2 = (int) (Zh & 0x0F);

            Zh = Zl << 60 | Zh >>> 4;
            Zl = Zl >>> 4 ^ REDUCTION_TABLE[Z_us2] << 48;

            Zh ^= gcm.hashKeyHigh[b2msn];
            Zl ^= gcm.hashKeyLow[b2msn];
        }

        // Zl goes to bytes 0-7 and Zh to bytes 8-15, matching the crossed layout of the tables.
        writeInt32((int) (Zl >>> 32), blockCipherState, 0);
        writeInt32((int) Zl, blockCipherState, 4);
        writeInt32((int) (Zh >>> 32), blockCipherState, 8);
        writeInt32((int) Zh, blockCipherState, 12);
    }

    /**
     * Adds one to the last four bytes of counter as a big-endian 32-bit number with carry; bytes
     * 0-11 never change, so ...00 00 00 FF becomes ...00 00 01 00, and FF FF FF FF wraps to zero.
     */
    private static void incrementCounter(GcmState gcm) throws CipherException
    {
        // Fires only at exactly 0, so only a positive starting value sets a real block limit.
        if (gcm.blocksRemaining == 0)
        {
            throw new CipherException("Too many blocks.");
        }

        gcm.blocksRemaining--;

        for (int i = 15; i >= 12; i--)
        {
            // The masked test stops at the first byte that did not wrap to zero.
            if ((++gcm.counter[i] & 0xff) != 0) break;
        }
    }

}
