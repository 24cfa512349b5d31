package LansaVia;

/**
 * DataBuffer with the big-endian fixed-size fields of the MessageHeader frames.
 */
class PacketBuffer extends DataBuffer
{
  public PacketBuffer()
  {
  }

  public PacketBuffer(byte[] data)
  {
    super(data);
  }

  public void writeByte(int value)
  {
    put(value);
  }

  /** 16 bits. */
  public void writeWord(int value)
  {
    // High byte first: writeInt(0x01020304) writes 01 02 03 04.
    put(value >>> 8);
    put(value);
  }

  public void writeInt(int value)
  {
    writeWord(value >>> 16);
    writeWord(value);
  }

  /** Overwrites the 4 bytes written at index. */
  public void putInt(int index, int value)
  {
    // index to index+3 must lie inside buf. The bytes are stored big-endian, as writeInt writes
    // them.
    for (int i = 0; i < 4; i++)
      buf[index + i] = (byte) (value >>> (24 - 8 * i));
  }

  public byte readByte()
  {
    return (byte) get();
  }

  /** 16 bits, unsigned. */
  public int readWord()
  {
    // Java evaluates the left get() first, so the first byte read is the high one.
    return get() << 8 | get();
  }

  public int readInt()
  {
    return readWord() << 16 | readWord();
  }

  /** The rest of the bytes. */
  public byte[] readBytes()
  {
    return readBytes(remaining());
  }
}
