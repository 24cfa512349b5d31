package LansaVia;

/**
 * HTTP/3 MAX_PUSH_ID frame (type 13); its payload is kept as raw bytes.
 */
class Http3OtherFrame extends TypedPayload
{
  public Http3OtherFrame()
  {
    // Sets the inherited offset to this frame's type, 13.
    offset = 13L;
  }
}
