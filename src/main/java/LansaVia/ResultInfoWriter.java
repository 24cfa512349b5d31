package LansaVia;

import java.sql.Types;
import java.util.Vector;

/**
 * Writes a connection-local table (LastResultInfo) that a later SELECT reads: its columns are the
 * defined ones and then those of the rows, which may name columns that were not defined.
 */
public class ResultInfoWriter {
  private final EloquaConnection connection;
  private final Vector<ColumnInfo2> columns = new Vector<ColumnInfo2>();
  private final Vector<ResponseRecord> rows = new Vector<ResponseRecord>();

  public ResultInfoWriter(EloquaConnection connection) {
    this.connection = connection;
  }

  /** Starts the table afresh. */
  public void beginTable(String name) {
    columns.clear();
    rows.clear();
  }

  public void defineColumns(ColumnInfo2[] defined) {
    for (ColumnInfo2 c : defined) columns.add(c);
  }

  /** Adds the row and writes the table so far. */
  public void writeRecord(String table, ResponseRecord row) throws DriverException {
    for (String name : row.getNames()) {
      boolean known = false;
      // Names match ignoring case; an unknown name is appended as a VARCHAR(255) column.
      for (ColumnInfo2 c : columns) known |= c.getName().equalsIgnoreCase(name);
      if (!known) columns.add(new ColumnInfo2(name, Types.VARCHAR, 255));
    }
    rows.add(row);
    // The whole table is stored again after every row. The row list is copied, so rows added later
    // do not change a table already stored.
    connection.putTable(table, columns.toArray(new ColumnInfo2[0]), new Vector(rows));
  }
}
