package LansaVia;

import java.util.List;
import java.util.Vector;

/** The columns of a table (ColumnInfo2), looked up by name in any case. */
public class ResultList extends Vector<ColumnInfo2> {
  public ResultList(List columns) {
    // A null list gives an empty list; every element must be a ColumnInfo2 or the cast fails.
    if (columns != null) for (Object c : columns) add((ColumnInfo2) c);
  }

  public ResultList(ColumnInfo2[] columns) {
    if (columns != null) for (ColumnInfo2 c : columns) add(c);
  }

  public int count() {
    return size();
  }

  /** The column of that name, or null. */
  public ColumnInfo2 getColumn(String name) {
    // When names differ only by case, the first in list order is returned.
    for (ColumnInfo2 c : this) if (c.getName().equalsIgnoreCase(name)) return c;
    return null;
  }

  public boolean hasColumn(String name) {
    return getColumn(name) != null;
  }

  /** The column's JDBC type, -99 when there is no such column. */
  public int getColumnType(String name) {
    ColumnInfo2 c = getColumn(name);
    return c == null ? -99 : c.getSqlType();
  }

  /** An empty list, which ColumnCollector fills with the result's columns. */
  public ResultList() {
  }
}
