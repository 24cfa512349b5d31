/*
 * Message whose payload holds two ints, a major and minor version, followed by optional extra
 * bytes. toBytes packs them into the payload and sets header major 7 before the header serialises;
 * parse reads them back after the header is parsed, leaving payload2 null when no bytes remain.
 */
package LansaVia;

class ExtendedMessage extends MessageHeader
{
  private int majorVersion = 0;
  private int minorVersion = 0;
  private byte[] payload2 = null;

  public int getMajorVersion()
  {
    return this.majorVersion;
  }

  public int getMinorVersion() {
    return this.minorVersion;
  }

  public byte[] getPayload2() {
    return this.payload2;
  }

  @Override
  public byte[] toBytes()
  {
    PacketBuffer buffer = new PacketBuffer();
    buffer.writeInt(this.majorVersion);
    buffer.writeInt(this.minorVersion);
    if (this.payload2 != null)
      buffer.writeBytes(this.payload2);

    setMajor(7);
    setPayload(buffer.toByteArray());

    return super.toBytes();
  }

  @Override
  public void parse(byte[] payload)
  {
    super.parse(payload);
    PacketBuffer buffer = new PacketBuffer(getPayload());
    this.majorVersion = buffer.readInt();
    this.minorVersion = buffer.readInt();
    if (buffer.remaining() > 0)
      this.payload2 = buffer.readBytes();
  }
}
