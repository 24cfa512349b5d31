/*
 * Holds one shared zero-length byte array for callers that need an empty value.
 */
package LansaVia;

class ByteConstants
{
  public static final byte[] EMPTY_BYTES = new byte[0];
}
