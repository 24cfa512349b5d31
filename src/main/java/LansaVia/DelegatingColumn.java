/*
 * Presents an existing column descriptor under a different name. Only the name is held here, while
 * the key, nullable, read-only, auto-increment and hidden flags are read live from the wrapped
 * descriptor on every call.
 */
package LansaVia;

class DelegatingColumn extends ColumnInfo {

    private String name;
    private ColumnDescriptor column;

    public DelegatingColumn(String name, ColumnDescriptor column) {
        super();
        this.name = name;
        this.column = column;
    }

    @Override
    public String getName() { return this.name; }
    @Override
    public boolean isKey() { return this.column.isKey(); }
    @Override
    public boolean isNullable() { return this.column.isNullable(); }
    @Override
    public boolean isReadOnly() { return this.column.isReadOnly(); }
    @Override
    public boolean isAutoIncrement() { return this.column.isAutoIncrement(); }
    @Override
    public boolean isHidden() { return this.column.isHidden(); }
    @Override
    public ColumnDescriptor getColumn() { return this.column; }

    /**
     * The copy is a new wrapper around the same descriptor object, so later changes to that
     * descriptor show through both wrappers.
     */
    @Override
    public ColumnInfo copy() {
        return new DelegatingColumn(name, column);
    }
}
