package LansaVia;

/**
 * HTTP/3 HEADERS frame (type 1); its payload is kept as raw bytes.
 */
class Http3HeadersFrame extends TypedPayload
{
  public Http3HeadersFrame()
  {
    // Sets the inherited offset to this frame's type, 1.
    offset = 1L;
  }
}
