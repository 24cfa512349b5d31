package LansaVia;

/**
 * PacketBuffer of (16-bit tag, 32-bit value) pairs.
 */
class FieldStream extends PacketBuffer
{
  public FieldStream()
  {
  }

  public FieldStream(byte[] data)
  {
    super(data);
  }

  public void writeTag(int tag)
  {
    writeWord(tag);
  }

  public void writeValue(int value)
  {
    writeInt(value);
  }

  public int readTag()
  {
    return readWord();
  }

  public int readValue()
  {
    return readInt();
  }
}
