/*
 * Holds one column's metadata, all set once by a constructor; the many getters are aliases that
 * read the same fields, e.g. getType, getSqlType, getTypeCode and getDataType all give sqlType.
 * Extra properties live in a table with lower-cased keys, so setting "SystemDataType" and reading
 * "systemdatatype" find the same entry.
 */
package LansaVia;

import java.util.Hashtable;
import java.util.List;

/**
 * The metadata of one column of a table: its place, its JDBC type and flags, and further
 * properties by name (the schema's column attributes such as internalcolumnname, other:... or
 * SystemDataType), looked up in any case.
 */
public class ColumnInfo2 implements ColumnDescriptor {
  private String catalog;
  private String schema;
  private String table;
  private String name;
  private int sqlType;
  private int subType;
  private int length;
  private int precision;
  private int scale;
  private boolean generated;
  private boolean searchable;
  private boolean hidden;
  private boolean nullable;
  private boolean readOnly;
  private boolean key;
  private boolean autoIncrement;
  private String remarks;
  private String defaultValue;
  /**
   * Every key is lower-cased on the way in by setProperty and on the way out by getProperty; that
   * rule is what makes lookups ignore case.
   */
  private final Hashtable<String, String> properties = new Hashtable<String, String>();

  /**
   * Defaults: empty catalog, schema and table, subType, precision and scale of 0, searchable and
   * nullable true, every other flag false, and no remarks, default value or properties.
   */
  public ColumnInfo2(String name, int sqlType, int length) {
    this(-1, "", "", "", name, sqlType, 0, length, 0, 0, false, true, false, true, false, false, false, null, null, null);
  }

  /** extendedInfo holds further properties as name, value, name, value, ... */
  public ColumnInfo2(int ordinal, String catalog, String schema, String table, String name, int sqlType, int subType,
      int length, int precision, int scale, boolean generated, boolean searchable, boolean hidden, boolean nullable,
      boolean readOnly, boolean key, boolean autoIncrement, String remarks, String defaultValue, List extendedInfo) {
    this.catalog = catalog;
    this.schema = schema;
    this.table = table;
    this.name = name;
    this.sqlType = sqlType;
    this.subType = subType;
    this.length = length;
    this.precision = precision;
    this.scale = scale;
    this.generated = generated;
    this.searchable = searchable;
    this.hidden = hidden;
    this.nullable = nullable;
    this.readOnly = readOnly;
    this.key = key;
    this.autoIncrement = autoIncrement;
    this.remarks = remarks;
    this.defaultValue = defaultValue;
    if (extendedInfo != null) {
      // Reads pairs while both halves exist, so an odd trailing element is skipped; with size 5 it
      // takes indexes 0 and 1, then 2 and 3, and leaves 4.
      for (int i = 0; i + 1 < extendedInfo.size(); i += 2) {
        // String.valueOf turns a null value into the text "null", so it is stored rather than
        // removing the property as setProperty(name, null) would.
        setProperty(String.valueOf(extendedInfo.get(i)), String.valueOf(extendedInfo.get(i + 1)));
      }
    }
  }

  /** A further property of the column, or null. */
  public String getProperty(String name) {
    // A null name gives null instead of failing on toLowerCase.
    return name == null ? null : properties.get(name.toLowerCase());
  }

  public void setProperty(String name, String value) {
    // A null value deletes the entry; the name must be non-null, since it is lower-cased in both
    // branches.
    if (value == null) properties.remove(name.toLowerCase());
    else properties.put(name.toLowerCase(), value);
  }

  public String getCatalog() { return catalog; }
  public String getCatalogName() { return catalog; }
  public String getSchema() { return schema; }
  public String getSchemaName() { return schema; }
  public String getTableName() { return table; }
  public String getName() { return name; }
  public String getColumnName() { return name; }
  public int getType() { return sqlType; }
  public int getSqlType() { return sqlType; }
  public int getTypeCode() { return sqlType; }
  public int getDataType() { return sqlType; }
  public int getSubType() { return subType; }
  public int getLength() { return length; }
  public int getSize() { return length; }
  public int getPrecision() { return precision; }
  public int getScale() { return scale; }
  public boolean isGenerated() { return generated; }
  public boolean isSearchable() { return searchable; }
  /**
   * Always false, whatever the column is.
   */
  public boolean isCaseSensitive() { return false; }
  public boolean isHidden() { return hidden; }
  public boolean isNullable() { return nullable; }
  public boolean isReadOnly() { return readOnly; }
  public boolean isKey() { return key; }
  public boolean isPrimaryKey() { return key; }
  public boolean isAutoIncrement() { return autoIncrement; }
  public String getRemarks() { return remarks; }
  public String getDefaultValue() { return defaultValue; }

  /** The JDBC type's name, e.g. VARCHAR. */
  public String getTypeName() {
    // Upper-cases BaseUtil's lower-case name: 12 gives "varchar", then "VARCHAR"; a code JDBCType
    // does not know gives "OTHER".
    return BaseUtil.forceLowerCase(sqlType).toUpperCase();
  }
}
