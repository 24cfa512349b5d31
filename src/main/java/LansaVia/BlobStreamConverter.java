/*
 * Converts a JDBC Blob into its binary stream, returns null for null and any non-Blob value
 * unchanged, and rethrows read failures as a DriverException.
 */
package LansaVia;

import java.sql.Blob;

class BlobStreamConverter
  implements ValueConverter
{
  @Override
  public Object convert(Object fromValue, ConversionContext objectCaster)
    throws Exception
  {
    if (fromValue == null) {
      return null;
    }
    try
    {
      if (!(fromValue instanceof Blob)) {
        return fromValue;
      }

      return ((Blob)fromValue).getBinaryStream();
    }
    catch (Exception exp) {
      throw new DriverException("Blob2BinaryStreamCast", exp.getMessage());
    }
  }
}
