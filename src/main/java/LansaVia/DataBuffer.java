package LansaVia;

import java.util.Arrays;

/**
 * Growable byte buffer read from a position: QUIC variable-length integers (RFC 9000 section 16)
 * and raw bytes. Reading past the written bytes throws IllegalStateException.
 */
class DataBuffer
{
  protected byte[] buf;
  protected int pos;
  protected int end;

  public DataBuffer()
  {
    buf = new byte[64];
  }

  /** A buffer holding a copy of data, read from its first byte. */
  public DataBuffer(byte[] data)
  {
    buf = ByteUtils.copy(data);
    end = buf.length;
  }

  public void writeBytes(byte[] data)
  {
    if (data == null)
      return;
    ensure(data.length);
    System.arraycopy(data, 0, buf, end, data.length);
    end += data.length;
  }

  /** Writes value in 1, 2, 4 or 8 bytes, the top two bits of the first byte giving the size. */
  public void writeVarLong(long value)
  {
    // Varints hold 62 bits, so negatives and values of 2^62 or more cannot be written.
    if (value < 0 || value >= 1L << 62)
      throw new IllegalArgumentException("Value out of varint range: " + value);
    // 63 takes 1 byte, 64 takes 2, 16383 takes 2, 16384 takes 4.
    int size = value < 1 << 6 ? 1 : value < 1 << 14 ? 2 : value < 1 << 30 ? 4 : 8;
    for (int i = size - 1; i >= 0; i--)
      put((int) (value >>> (8 * i)) | (i == size - 1 ? Integer.numberOfTrailingZeros(size) << 6 : 0));
  }

  public long readVarLong()
  {
    int first = get();
    long value = first & 0x3f;
    // The top two bits give a length of 1, 2, 4 or 8 bytes; the first byte's low six bits are the
    // most significant.
    for (int i = 1 << (first >>> 6); i > 1; i--)
      value = (value << 8) | get();
    return value;
  }

  public byte[] readBytes(int count)
  {
    if (count < 0 || count > remaining())
      throw new IllegalStateException("Not enough data in the buffer.");
    // The position moves before the copy, and the copied range is counted back from it.
    pos += count;
    return Arrays.copyOfRange(buf, pos - count, pos);
  }

  /** Unread bytes. */
  public int remaining()
  {
    return end - pos;
  }

  public int available()
  {
    return remaining();
  }

  public int position()
  {
    return pos;
  }

  public void setPosition(int position)
  {
    pos = position;
  }

  /** Removes the bytes from index from up to to, moving the later bytes and the position back. */
  public void discardRange(int from, int to)
  {
    // Expects from <= to <= end; the bytes after to slide left over the removed range.
    System.arraycopy(buf, to, buf, from, end - to);
    end -= to - from;
    // Range 2 to 5: position 7 becomes 4, and position 3, inside the range, becomes 2.
    pos = pos >= to ? pos - (to - from) : Math.min(pos, from);
  }

  /** Gives back the spare room when less than half the storage is used. */
  public void compact()
  {
    // Trims storage to exactly end bytes; an empty buffer trims to zero length, and later writes
    // grow it again.
    if (end < buf.length / 2)
      buf = Arrays.copyOf(buf, end);
  }

  /** A copy of the unread bytes. */
  public byte[] toByteArray()
  {
    return Arrays.copyOfRange(buf, pos, end);
  }

  protected void put(int b)
  {
    ensure(1);
    buf[end++] = (byte) b;
  }

  protected int get()
  {
    if (pos >= end)
      throw new IllegalStateException("Not enough data in the buffer.");
    // Masked to 0..255 so a byte's sign does not spread into the varint bits.
    return buf[pos++] & 0xff;
  }

  private void ensure(int more)
  {
    if (end + more > buf.length)
      buf = Arrays.copyOf(buf, Math.max(end + more, 2 * buf.length + 16));
  }
}
