package LansaVia;

/**
 * A statement on a whole table: RENAME TABLE a TO b (also ALTER TABLE a RENAME TO b) and, as
 * TableRequest, DROP TABLE.
 */
public class TableStatement extends SqlStatement2 {
    /**
     * Null until setCommand. TableRequest sets DROP_TABLE in its constructor.
     */
    private TableCommand command;

    public TableStatement(ParseContext context) {
        super(context);
    }

    public TableCommand getCommand() {
        return this.command;
    }

    public void setCommand(TableCommand command) {
        this.command = command;
    }

    public QueryNode getTargetTable() {
        // The target is held in statementText. The cast throws unless it holds a QueryNode.
        return (QueryNode) this.statementText;
    }
}
