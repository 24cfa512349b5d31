/*
 * Renames ResultInfoWriter's steps for OptionListElement's operation: each method only forwards to
 * the inherited writer method.
 */
package LansaVia;

/** A ResultInfoWriter under the names OptionListElement's operation uses. */
public class TableHandle extends ResultInfoWriter {
  public TableHandle(EloquaConnection connection) {
    super(connection);
  }

  public void createTable(String name) {
    beginTable(name);
  }

  public void setColumns(ColumnInfo2[] columns) {
    defineColumns(columns);
  }

  /**
   * The row's table is named on every call; it is not remembered from createTable.
   */
  public void insertRow(String table, ResponseRecord row) throws DriverException {
    writeRecord(table, row);
  }
}
