package LansaVia;

class ByteUtils
{
  /** A copy of data; the shared empty array for null. */
  static byte[] copy(byte[] data)
  {
    // The result is never data itself, so callers may change it.
    return data == null ? ByteConstants.EMPTY_BYTES : data.clone();
  }
}
