/*
 * Exposes a char array as a read-only JDBC Clob. Length, substring, character-stream and
 * ASCII-stream reads work straight on the array. Every write, truncate and position search throws
 * an SQLException built by DriverSupport. Positions are 1-based as JDBC defines them, and each
 * ranged read passes through checkRange before it indexes the array.
 */
package LansaVia;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

class CharArrayClob
  implements Clob
{
  /**
   * Held as passed by the constructor, so later changes to the caller's array show through every
   * read.
   */
  private char[] data;

  public CharArrayClob(char[] data)
  {
    this.data = data;
  }

  public long length() throws SQLException {
    return this.data.length;
  }

  public String getSubString(long pos, int length)
    throws SQLException
  {
    checkRange(pos, length);
    // pos 1 maps to index 0, so getSubString(3, 2) on the chars "abcdef" returns "cd".
    return new String(this.data, (int)pos - 1, length);
  }

  public Reader getCharacterStream() throws SQLException {
    return new CharArrayReader(this.data);
  }

  public InputStream getAsciiStream() throws SQLException {
    String str = new String(this.data);
    try {
      // If SettingsUtil.toBytes throws, the catch below leaves the caller with null rather than an
      // SQLException.
      return new ByteArrayInputStream(SettingsUtil.toBytes(str));
    } catch (Exception e) {
    }
    return null;
  }

  public long position(String pattern, long start) throws SQLException
  {
    throw DriverSupport.newSqlException("position() is not supported.");
  }

  public long position(Clob pattern, long start) throws SQLException {
    throw DriverSupport.newSqlException("position() is not supported.");
  }

  public int setString(long pos, String str) throws SQLException {
    throw DriverSupport.newSqlException("setString() is not supported.");
  }

  public int setString(long pos, String str, int offset, int len) throws SQLException {
    throw DriverSupport.newSqlException("setString() is not supported.");
  }

  public OutputStream setAsciiStream(long pos) throws SQLException {
    throw DriverSupport.newSqlException("setAsciiStream() is not supported.");
  }

  public Writer setCharacterStream(long pos) throws SQLException {
    throw DriverSupport.newSqlException("setCharacterStream() is not supported.");
  }

  public void truncate(long len) throws SQLException {
    throw DriverSupport.newSqlException("truncate() is not supported.");
  }

  /**
   * Nothing is released; the array stays readable after free().
   */
  public void free() throws SQLException {
  }

  public Reader getCharacterStream(long pos, long length) throws SQLException {
    checkRange(pos, length);
    // Reads only the checked slice: pos 2 with length 3 on a 5-char array covers indices 1 to 3.
    return new CharArrayReader(this.data, (int)pos - 1, (int)length);
  }

  // pos is 1-based as in JDBC
  private void checkRange(long pos, long length) throws SQLException {
    // pos must index an existing char, or the end of the array when length is 0.
    int i = (int)pos - 1;

    // With 4 chars, pos 5 and length 0 passes because i is 4, pos 5 with length 1 fails, and pos 0
    // fails because i is -1.
    if ((i < 0) || (i > this.data.length) || (i == this.data.length && length > 0)) {
      throw DriverSupport.newSqlException(MessageFormatter.format("{0} out of range: The '{1}' must be between {2} and {3}.", "Index", "pos", 1, length()));
    }

    // This caps the end of the slice: with 4 chars, pos 3 and length 3 gives 2 + 3 = 5, which is
    // more than 4, so it throws.
    if (i + length > this.data.length)
      throw DriverSupport.newSqlException(MessageFormatter.format("{0} out of range: The '{1}' must be less than {2}.", "Length", "length", this.data.length));
  }
}
