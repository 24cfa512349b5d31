package LansaVia;

import java.util.HexFormat;

class ByteUtil
{
  /** Lower-case hex of data, two digits a byte. */
  static String toHexString(byte[] data)
  {
    // For example {0x0A, 0xFF} gives "0aff"; an empty array gives "", and null throws
    // NullPointerException.
    return HexFormat.of().formatHex(data);
  }
}
