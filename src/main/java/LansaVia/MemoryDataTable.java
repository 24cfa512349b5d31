package LansaVia;

import java.util.ArrayList;
import java.util.List;

/** A DataTable whose rows are kept in memory (query results, metadata, the type info table). */
public class MemoryDataTable implements DataTable {
  private final ColumnInfo[] columns;
  private final List<Object[]> rows = new ArrayList<Object[]>();

  public MemoryDataTable(ColumnInfo[] columns, SessionContext context) {
    this.columns = columns;
  }

  public void addRow(Object[] row) {
    // Rows are stored as given: not copied and not checked against the column count.
    rows.add(row);
  }

  public ColumnInfo[] getColumns() {
    return columns;
  }

  public List<Object[]> getRows() {
    // This is the live list, so changes to it change the table.
    return rows;
  }
}
