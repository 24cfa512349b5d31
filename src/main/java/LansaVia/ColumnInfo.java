package LansaVia;

import java.util.List;

/**
 * A column of a result: where it comes from, its name and label, its type and its flags. It
 * describes itself (getColumn returns it). It is a ColumnInfo2, so a ResultList holds it.
 */
public class ColumnInfo extends ColumnInfo2 {
    // what the result set reads as fields; the other values are ColumnInfo2's
    String catalog;
    String schema;
    String baseTable;
    String name;
    String label;
    int sqlType;
    int length;
    int precision;
    int scale;
    boolean autoIncrement;
    boolean caseSensitive;
    boolean nullable = true;
    boolean searchable;
    boolean readOnly;
    List extra;

    public ColumnInfo() {
        // An empty name, VARCHAR and length 0; the fields here keep their defaults, with nullable
        // true.
        super("", java.sql.Types.VARCHAR, 0);
    }

    public ColumnInfo(int ordinal, String catalog, String schema, String baseTable, String table, String name,
            String label, int sqlType, int subType, int length, int precision, int scale, boolean autoIncrement,
            boolean caseSensitive, boolean hidden, boolean nullable, boolean searchable, boolean readOnly,
            boolean primaryKey, String defaultValue, String remarks, List extra) {
        // generated is always false here. The base gets table, while baseTable is kept only in
        // this class.
        super(ordinal, catalog, schema, table, name, sqlType, subType, length, precision, scale, false, searchable, hidden, nullable,
                readOnly, primaryKey, autoIncrement, remarks, defaultValue, extra);
        this.catalog = catalog;
        this.schema = schema;
        this.baseTable = baseTable;
        this.name = name;
        this.label = label;
        this.sqlType = sqlType;
        this.length = length;
        this.precision = precision;
        this.scale = scale;
        this.autoIncrement = autoIncrement;
        this.caseSensitive = caseSensitive;
        this.nullable = nullable;
        this.searchable = searchable;
        this.readOnly = readOnly;
        this.extra = extra;
    }

    public ColumnDescriptor getColumn() {
        // Returns itself, as a ColumnInfo2 is a ColumnDescriptor.
        return this;
    }

    public ColumnInfo copy() {
        // The copy gets ordinal -1 and shares extra. Its properties are rebuilt from extra, so
        // properties set later with setProperty are not carried over.
        return new ColumnInfo(-1, this.catalog, this.schema, this.baseTable, getTableName(), this.name,
                this.label, this.sqlType, getSubType(), this.length, this.precision, this.scale, this.autoIncrement,
                this.caseSensitive, isHidden(), this.nullable, this.searchable, this.readOnly, isKey(),
                getDefaultValue(), getRemarks(), this.extra);
    }
}
