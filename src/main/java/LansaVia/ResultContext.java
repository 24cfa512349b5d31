package LansaVia;

import java.util.Vector;

/** The current row of a result, as a writer reads it: column names and values as text. */
public interface ResultContext {
  /** The row's column names (of the table named, or of every table when null). */
  Vector getColumnNames(String table, boolean includeHidden);

  /**
   * Reads one column of the current row by name, as text.
   */
  String getValue(String column);
}
