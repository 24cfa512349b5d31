package LansaVia;

import java.util.List;

/** A table of rows held by the driver: its result columns and its rows, values in column order. */
public interface DataTable {
  ColumnInfo[] getColumns();

  /**
   * Each row array lines up by index with getColumns.
   */
  List<Object[]> getRows();
}
