package LansaVia;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http2.Http2Exception;
import java.util.Map;
import java.util.Vector;

/**
 * Decodes an HPACK header block (RFC 7541) with Netty's decoder.
 */
class ItemDecoder
{
  /**
   * The headers of data[off, off+len) as String[] {name, value}, in block order. A null context
   * decodes with an empty dynamic table.
   */
  static Vector decode(byte[] data, int off, int len, DecodeContext context)
  {
    // A fresh context on each call means no table state carries over from one block to the next.
    if (context == null)
      context = new DecodeContext();
    Vector items = new Vector();
    try
    {
      // Stream id 0 is passed; wrappedBuffer reads the array in place without copying it.
      for (Map.Entry<CharSequence, CharSequence> h : context.decoder.decodeHeaders(0, Unpooled.wrappedBuffer(data, off, len)))
        items.add(new String[] { h.getKey().toString(), h.getValue().toString() });
    }
    catch (Http2Exception e)
    {
      // Netty's checked error becomes an unchecked one, and the cause is kept.
      throw new IllegalArgumentException("Invalid header block: " + e.getMessage(), e);
    }
    return items;
  }
}
