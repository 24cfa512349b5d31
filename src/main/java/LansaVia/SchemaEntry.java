package LansaVia;

/** One table of a listing: its row as OracleEloquaSchema gives it (TableName, TableType, id, ...). */
public class SchemaEntry {
  private final ResponseRecord row;

  public SchemaEntry(ResponseRecord row) {
    // The row is kept by reference, so later changes to it show through this entry.
    this.row = row;
  }

  public String getName() {
    return row.get("TableName");
  }

  /** A value of the row in any case, or null. */
  public String getProperty(String name) {
    return row.get(name);
  }
}
