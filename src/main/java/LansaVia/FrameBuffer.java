package LansaVia;

/**
 * DataBuffer under the names the CANCEL_PUSH frame uses; a push id is a varint (RFC 9114).
 */
class FrameBuffer extends DataBuffer
{
  public FrameBuffer()
  {
  }

  public FrameBuffer(byte[] data)
  {
    super(data);
  }

  public void writeLong(long value)
  {
    writeVarLong(value);
  }

  public long readLong()
  {
    return readVarLong();
  }
}
