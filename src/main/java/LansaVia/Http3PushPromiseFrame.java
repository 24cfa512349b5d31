package LansaVia;

/**
 * HTTP/3 PUSH_PROMISE frame (type 5); its payload is kept as raw bytes.
 */
class Http3PushPromiseFrame extends TypedPayload
{
  public Http3PushPromiseFrame()
  {
    // Sets the inherited offset to this frame's type, 5.
    offset = 5L;
  }
}
