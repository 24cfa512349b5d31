package LansaVia;

/**
 * HTTP/3 SETTINGS frame (type 4); its payload is kept as raw bytes.
 */
class Http3SettingsFrame extends TypedPayload
{
  public Http3SettingsFrame()
  {
    // Sets the inherited offset to this frame's type, 4.
    offset = 4L;
  }
}
