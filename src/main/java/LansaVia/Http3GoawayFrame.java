/*
 * Frame whose whole payload is one variable-length integer, a push or stream id. beforeWrite
 * encodes the id into the data bytes and afterRead decodes it, so the field is current only after
 * one of them has run.
 */
package LansaVia;

class Http3GoawayFrame extends TypedPayload
  {
   private long pushOrStreamId = -1;

   public Http3GoawayFrame()
    {
      this.offset = 7L;
    }

   @Override
   protected void beforeWrite()
    {
      VarIntBuffer buffer = new VarIntBuffer();
      buffer.writeVarInt(this.pushOrStreamId);
      this.setDataRaw(buffer.toByteArray());
    }

   @Override
   protected void afterRead()
    {
      VarIntBuffer buffer = new VarIntBuffer(this.data);
      this.pushOrStreamId = buffer.readVarInt();
    }

   @Override
   public String toString()
    {
      StringBuilder builder = new StringBuilder();
      builder.append("[Http3.Goaway] Length(" + this.data.length + "), PushId/StreamId(" + this.pushOrStreamId + ")");
      return builder.toString();
    }
  }
