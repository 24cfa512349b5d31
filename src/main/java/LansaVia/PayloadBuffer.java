package LansaVia;

/**
 * PacketBuffer over the payload of a VectorBlock.
 */
class PayloadBuffer extends PacketBuffer
{
  public PayloadBuffer()
  {
  }

  public PayloadBuffer(byte[] data)
  {
    super(data);
  }
}
