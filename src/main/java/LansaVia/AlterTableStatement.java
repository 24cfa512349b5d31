package LansaVia;

/**
 * ALTER TABLE [IF EXISTS] table ADD | DROP | ALTER columns. (ALTER TABLE ... RENAME TO is a
 * TableStatement.)
 */
public class AlterTableStatement extends SqlStatement2 {
    /**
     * With IF EXISTS, a missing table is not an error.
     */
    final boolean ifExists;
    private final ColumnSet action;

    public AlterTableStatement(boolean ifExists, ColumnSet action) {
        super(null);
        this.ifExists = ifExists;
        this.action = action;
    }

    public ColumnSet getAction() {
        return this.action;
    }
}
