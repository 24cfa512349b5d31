package LansaVia;

/**
 * INSERT INTO table (columns) VALUES (values), or INSERT INTO table [(columns)] SELECT ....
 * Each column is a ColumnValue holding its value (none in the SELECT form).
 */
public class InsertStatement extends SqlStatement2 {
    /**
     * Starts empty rather than null, so getColumns returns null only after setColumns(null).
     */
    private ColumnList<Column> columns = new ColumnList<Column>();
    /**
     * Stays null for the VALUES form.
     */
    SelectNode source;

    public InsertStatement(ParseContext context) {
        super(context);
    }

    public void setColumns(ColumnList<Column> columns) {
        this.columns = columns;
    }

    @Override
    public ColumnList<Column> getColumns() {
        return this.columns;
    }

    /** The SELECT giving the rows, or null for VALUES. */
    public SqlStatement2 getSourceSelect() {
        return this.source;
    }
}
