package LansaVia;

/** Told of each column of a SELECT list as it is resolved against the table's columns. */
public interface ColumnListener {
  void columnResolved(StatementContext context, ObjectName label, Column column, ColumnInfo2 info);

  /**
   * stop is an array so the listener can write a value back to the caller.
   */
  void columnFailed(StatementContext context, ObjectName label, Column column, DriverException error, boolean[] stop);
}
