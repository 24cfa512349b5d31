package LansaVia;

/**
 * UPDATE table SET column = value, ... [WHERE condition], or UPDATE table [(columns)] SELECT ...,
 * whose rows give the new values. The SET columns are ColumnValues.
 */
public class UpdateStatement extends SqlStatement2 {
    /**
     * For the SET form these are the assigned columns; for the SELECT form, the listed target
     * columns.
     */
    ColumnList<Column> columns = new ColumnList<Column>();
    Condition where;
    /**
     * Set only for the SELECT form, so a null source marks an UPDATE ... SET.
     */
    SelectNode source;

    public UpdateStatement(ParseContext context) {
        super(context);
    }

    @Override
    public ColumnList<Column> getColumns() {
        return this.columns;
    }

    @Override
    public Condition getWhere() {
        return this.where;
    }

    /** The SELECT giving the rows, or null for SET. */
    public SqlStatement2 getSourceSelect() {
        return this.source;
    }
}
