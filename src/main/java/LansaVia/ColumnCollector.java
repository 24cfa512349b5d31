/*
 * Collects resolved columns into a ResultList as a column listener, numbering them in arrival
 * order. Columns of type WildcardMatch are dropped when hidden, or when a filter rejects a pseudo
 * column; other columns take their label from the Column itself. With populateMissing set, a
 * column without metadata gets a placeholder description, and a COLUMN_NOT_FOUND failure sets the
 * stop flag. Exceptions during the wildcard checks are kept for getError instead of thrown.
 */
package LansaVia;

public class ColumnCollector implements ColumnListener
{
  /**
   * Last exception from a wildcard check; a later one overwrites an earlier one.
   */
  private Exception error;
  private ResultList columns = null;
  /**
   * When true, buildColumn marks every column nullable and not read-only or primary key.
   */
  private boolean extended = false;

  private boolean populateMissing = false;
  private ColumnFilter filter;

  public ColumnCollector(boolean populateMissing)
  {
    this.columns = new ResultList();

    this.populateMissing = populateMissing;
  }

  public void setExtended(boolean newVal)
  {
    this.extended = newVal;
  }

  public void setFilter(ColumnFilter filter)
  {
    this.filter = filter;
  }

  @Override
  public void columnResolved(StatementContext context, ObjectName columnLabel, Column column, ColumnInfo2 messageColumn)
  {
    if (this.populateMissing)
    {
      String catalog = columnLabel != null ? columnLabel.getFullName() : "";

      String name = column.getName();
      if (messageColumn == null) {
        // Without metadata a placeholder description is built from the column name so the column
        // is still collected.
        messageColumn = new ColumnInfo2(-1, "", "", catalog, name, 12, 0, 2000, 0, 0, false, false, false, true, true, false, false, null, null, null);
      }

    }

    String catalog = messageColumn.getTableName();
    String label = messageColumn.getColumnName();
    // A qualifier's name replaces the metadata table name; it is passed to buildColumn as the
    // table name.
    if (columnLabel != null) {
      catalog = columnLabel.getName();
    }
    boolean dropped = false;
    if ((column instanceof WildcardMatch))
    {
      try
      {
        // A pseudo column is dropped only when a filter exists and rejects its table and label;
        // any hidden column is dropped as well.
        if ((SettingsUtil.toBoolean(messageColumn.getProperty("IsPseudoColumn"), false)) && 
          (this.filter != null) && 
          (!this.filter.accepts(catalog, label)))
        {
          dropped = true;
        }
        else if (messageColumn.isHidden()) {
          dropped = true;
        }
      }
      catch (Exception exp) {
        this.error = exp;
      }
    }
    else {
      label = column.getLabel();
    }

    // The ordinal is the current list size, so ordinals stay 0-based and gapless even after drops.
    if (!dropped)
      this.columns.add(buildColumn(this.columns.size(), messageColumn, catalog, label));
  }

  /**
   * Acts only with populateMissing; stop is a one-element out-parameter, set to true only for
   * COLUMN_NOT_FOUND.
   */
  @Override
  public void columnFailed(StatementContext context, ObjectName columnLabel, Column column, DriverException relatedSQLException, boolean[] stop)
  {
    if (this.populateMissing)
    {
      String error = ErrorCodes.getCode((ErrorContext) null, (Throwable) relatedSQLException);
      if (SettingsUtil.textEquals(error, "COLUMN_NOT_FOUND"))
        stop[0] = true;
    }
  }

  public ResultList getColumns()
  {
    return this.columns;
  }

  public Exception getError()
  {
    return this.error;
  }

  /**
   * Both branches copy the same metadata; extended mode overrides the nullable, read-only and
   * primary key flags.
   */
  private ColumnInfo buildColumn(int ordinal, ColumnInfo2 column, String tableName, String label)
  {
    if (this.extended) {
      return new ColumnInfo(ordinal, column.getCatalogName(), column.getSchemaName(), column.getTableName(), tableName, label, label, column.getSqlType(), column.getSubType(), column.getLength(), column.getPrecision(), column.getScale(), column.isAutoIncrement(), column.isCaseSensitive(), column.isHidden(), true, column.isSearchable(), false, false, column.getDefaultValue(), column.getRemarks(), ColumnAttributes.from((ColumnDescriptor) column));
    }
    return new ColumnInfo(ordinal, column.getCatalogName(), column.getSchemaName(), column.getTableName(), tableName, label, label, column.getSqlType(), column.getSubType(), column.getLength(), column.getPrecision(), column.getScale(), column.isAutoIncrement(), column.isCaseSensitive(), column.isHidden(), column.isNullable(), column.isSearchable(), column.isReadOnly(), column.isPrimaryKey(), column.getDefaultValue(), column.getRemarks(), ColumnAttributes.from((ColumnDescriptor) column));
  }
}
