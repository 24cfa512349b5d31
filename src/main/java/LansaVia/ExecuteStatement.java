package LansaVia;

/**
 * EXEC[UTE] procedure @name = value, ...; the table is the procedure and the columns are its
 * parameters as ColumnValues named without the "@".
 */
public class ExecuteStatement extends SqlStatement2 {
    /**
     * getColumns returns this same list, so parameters added here are the statement's columns.
     */
    ColumnList<Column> parameters = new ColumnList<Column>();

    public ExecuteStatement(ParseContext context) {
        super(context);
    }

    @Override
    public ColumnList<Column> getColumns() {
        return this.parameters;
    }
}
