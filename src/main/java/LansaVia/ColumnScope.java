/*
 * Holds one table's columns as a link in a scope chain used to resolve column references. A column
 * matches when its qualifier is empty or equals this table name and its name is in the list, both
 * compared by textEquals. matchesColumn falls back to the parent scope, but only when
 * excludePseudoColumn is true. Fields never change, and clone shares the same column list.
 */
package LansaVia;

public final class ColumnScope implements ColumnContainer
{
  private final Schema m_Schema;
  private final String m_TableName;
  private final ColumnList<Column2> m_Columns;
  private final ColumnScope m_Parent;

  public ColumnScope(Schema schema, String tableName, ColumnList<Column2> columns, ColumnScope parentScope)
  {
    this.m_Schema = schema;
    this.m_TableName = tableName;
    this.m_Columns = columns;
    this.m_Parent = parentScope;
  }

  public Schema getSchema()
  {
    return this.m_Schema;
  }

  public String getTableName() {
    return this.m_TableName;
  }

  public ColumnScope getParent() {
    return this.m_Parent;
  }

  public ColumnList<Column2> getColumns() {
    return this.m_Columns;
  }

  /**
   * Linear scan that returns the first column whose name matches, or null.
   */
  public Column2 findColumnByName(String columnName)
  {
    for (Column2 info : this.m_Columns) {
      if (SettingsUtil.textEquals(columnName, info.name)) {
        return info;
      }
    }
    return null;
  }

  /**
   * Returns null when the column is qualified with another table; unqualified columns are matched
   * by name alone.
   */
  public Column2 findColumnFor(Column column)
  {
    String catalog;
    catalog = "";
    ObjectName oname = column.getQualifier();
    if (oname != null) {
      catalog = oname.getName();
    }

    Column2 cinfo = null;
    if (!SettingsUtil.isNullOrEmpty(catalog))
    {
      if (!SettingsUtil.textEquals(catalog, this.m_TableName)) {
        return cinfo;
      }

      cinfo = findColumnByName(column.getName());
    }
    else {
      cinfo = findColumnByName(column.getName());
    }

    return cinfo;
  }

  public boolean matchesColumn(Column column, boolean excludePseudoColumn)
  {
    Column2 info = findColumnFor(column);
    // The parent chain is searched only when the flag is set; otherwise just this scope counts.
    if ((info == null) && (excludePseudoColumn) && (this.m_Parent != null)) {
      return this.m_Parent.matchesColumn(column, excludePseudoColumn);
    }

    return info != null;
  }

  public Object clone()
  {
    return new ColumnScope(this.m_Schema, this.m_TableName, this.m_Columns, this.m_Parent);
  }

  public ObjectName getQualifiedName()
  {
    return ObjectName.parse(this.m_TableName);
  }
}
