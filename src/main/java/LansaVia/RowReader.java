package LansaVia;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Iterator;
import java.util.List;

/**
 * A forward-only cursor over rows: the result set of a statement run on the cache database, or
 * rows held in memory with their columns. Values are read by 0-based index or by column name.
 */
public class RowReader implements RowSource {
    private final ResultSet resultSet;
    private final AutoCloseable owner;
    private ColumnInfo2[] columns;
    private Iterator<Object[]> rows;
    private Object[] row;

    /** The rows of the result set; closing the reader closes the result set and then the owner. */
    public RowReader(ResultSet resultSet, AutoCloseable owner) {
        this.resultSet = resultSet;
        this.owner = owner;
    }

    public RowReader(ColumnInfo2[] columns, List<Object[]> rows) {
        this.resultSet = null;
        this.owner = null;
        this.columns = columns;
        this.rows = rows.iterator();
    }

    public ColumnInfo2[] getColumns() throws Exception {
        // The columns are built from the result set's metadata on first use, then kept for later
        // calls.
        if (this.columns == null) {
            ResultSetMetaData md = this.resultSet.getMetaData();
            this.columns = new ColumnInfo2[md.getColumnCount()];
            for (int i = 0; i < this.columns.length; i++) {
                // JDBC counts columns from 1, so reader column i is metadata column i + 1. The
                // label is used, so an alias names the column.
                this.columns[i] = new ColumnInfo2(md.getColumnLabel(i + 1), md.getColumnType(i + 1), md.getPrecision(i + 1));
            }
        }
        return this.columns;
    }

    public boolean next() throws Exception {
        if (this.resultSet != null) {
            return this.resultSet.next();
        }
        // At the end, row becomes null, so every later call to next keeps returning false.
        this.row = this.rows.hasNext() ? this.rows.next() : null;
        return this.row != null;
    }

    public Object getValue(int index) throws Exception {
        // Callers pass a 0-based index; it is shifted by one for JDBC.
        return this.resultSet != null ? this.resultSet.getObject(index + 1) : this.row[index];
    }

    /** The value of the named column (any case), or null when the reader has no such column. */
    public Object getValue(String column) throws Exception {
        ColumnInfo2[] cols = getColumns();
        for (int i = 0; i < cols.length; i++) {
            // When names differ only in case, the first matching column wins.
            if (SettingsUtil.equalsIgnoreCase(cols[i].getName(), column)) {
                return getValue(i);
            }
        }
        return null;
    }

    public String getString(String column, String dflt) throws Exception {
        Object value = getValue(column);
        return value == null ? dflt : value.toString();
    }

    public int getInt(String column, int dflt) throws Exception {
        Object value = getValue(column);
        // Numbers are truncated, so 2.9 gives 2. Text is trimmed and parsed, so " 42 " gives 42,
        // and non-numeric text throws NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue() : value == null ? dflt : Integer.parseInt(value.toString().trim());
    }

    public boolean getBoolean(String column, boolean dflt) throws Exception {
        Object value = getValue(column);
        // Any nonzero number is true, for example 2 or -1. Every other value goes to
        // SettingsUtil.toBoolean with the default.
        return value instanceof Number ? ((Number) value).intValue() != 0 : SettingsUtil.toBoolean(value, dflt);
    }

    public void close() throws Exception {
        // The result set is closed before its owner.
        if (this.resultSet != null) {
            this.resultSet.close();
        }
        if (this.owner != null) {
            this.owner.close();
        }
    }
}
