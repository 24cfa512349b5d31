/*
 * Carries one int count as the message payload: toBytes writes it and sets major code 0x8 before
 * the header serializes, and parse reads it back after the header has split out the payload.
 */
package LansaVia;

class CountPacket extends MessageHeader {

  public void setCount(int value) {
    count = value;
  }

  public int getCount() {
    return count;
  }
  
  @Override
  public byte[] toBytes() {
    PacketBuffer buffer = new PacketBuffer();
    buffer.writeInt(count);
    setMajor(0x8);
    setPayload(buffer.toByteArray());
    return super.toBytes();
  }

  @Override
  public void parse(byte[] bytes) {
    super.parse(bytes);
    PacketBuffer buffer = new PacketBuffer(getPayload());
    count = buffer.readInt();
  }

  private int count = 0;

}
