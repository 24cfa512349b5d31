package LansaVia;

/**
 * DataBuffer under the names the GOAWAY frame uses.
 */
class VarIntBuffer extends DataBuffer
{
  public VarIntBuffer()
  {
  }

  public VarIntBuffer(byte[] data)
  {
    super(data);
  }

  public void writeVarInt(long value)
  {
    // Same encoding as DataBuffer's var-long; only the name differs.
    writeVarLong(value);
  }

  public long readVarInt()
  {
    return readVarLong();
  }
}
