/*
 * Declares the write calls an archive writer must offer on top of WriterBase, taking ints with
 * names, names alone, values, keys, footer text and byte arrays. The byte-array calls come in two
 * forms: one with a single boolean, one with a boolean array.
 */
package LansaVia;

public abstract interface ArchiveWriter extends WriterBase
{
  public abstract void writeInt(int value, String name);

  public abstract void writeIntField(String name, int value, String text);

  public abstract void writeEntry(int value, String name);

  public abstract void writeTag(int value, String name);

  public abstract void writeName(String name);

  public abstract void writeBytes(String name, byte[] data, boolean flag);

  /**
   * Unlike writeBytes, which takes one boolean for the whole array, this and writeValueWithFlags
   * pair the data with an array of flags.
   */
  public abstract void writeBytesWithFlags(String name, String text, byte[] data, boolean[] flags);

  public abstract void writeValue(String value);

  public abstract void writeValueWithFlags(String name, String text, byte[] data, boolean[] flags);

  public abstract void writeRawBytes(String name, String text, byte[] data);

  public abstract void writeKey(String key);

  public abstract void writeFooter(String text);
}
