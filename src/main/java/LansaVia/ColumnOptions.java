package LansaVia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The options of the columns a result writer writes, by column name ("*" for every column). The
 * keys enumerate in the order they were put, which is the order of the written cells.
 */
public class ColumnOptions extends Hashtable<String, ColumnOptions.ColumnOption> {
  private final Vector<String> order = new Vector<String>();

  public static class ColumnOption {
    /** The name the column is written under; empty keeps its own. */
    public String alias;
  }

  @Override
  public synchronized ColumnOption put(String name, ColumnOption option) {
    // Only a new name is appended, so replacing an option keeps the column at its first position
    // in the written cells.
    if (!containsKey(name)) this.order.add(name);
    return super.put(name, option);
  }

  @Override
  public synchronized Enumeration<String> keys() {
    return this.order.elements();
  }
}
