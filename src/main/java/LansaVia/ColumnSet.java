package LansaVia;

/**
 * The columns an ALTER TABLE adds (add), drops (drop) or changes (neither).
 */
public class ColumnSet {
    final ColumnList<Column2> columns;
    private final boolean add;
    private final boolean drop;

    public ColumnSet(ColumnList<Column2> columns, boolean add, boolean drop) {
        this.columns = columns;
        this.add = add;
        this.drop = drop;
    }

    public AlterActionType getActionType() {
        // add wins when both flags are set; with neither set, the columns are altered in place.
        return this.add ? AlterActionType.ADD_COLUMN : this.drop ? AlterActionType.DROP_COLUMN : AlterActionType.ALTER_COLUMN;
    }
}
