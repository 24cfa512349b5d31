/*
 * Holds one result's offsets, key and value, with a fresh DataBlock buffer for each entry.
 */
package LansaVia;

class ResultEntry
{
  public int startOffset = -1;
  public int endOffset = -1;

  public DataBlock key = null;

  public ValueNode value = null;

  public DataBlock buffer = new DataBlock();

  public ResultEntry(int start, int end, DataBlock key)
  {
    startOffset = start;
    endOffset = end;
    this.key = key;
  }
}
