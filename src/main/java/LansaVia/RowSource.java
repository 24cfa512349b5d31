package LansaVia;

/** Rows to write: their columns, then each row's values by 0-based column index. */
public interface RowSource {
    ColumnInfo2[] getColumns() throws Exception;

    /**
     * Moves to the next row; false when no row is left.
     */
    boolean next() throws Exception;

    Object getValue(int index) throws Exception;
}
