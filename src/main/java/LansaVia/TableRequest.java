/*
 * Builds DROP TABLE: the constructor sets the command, and setObjectName stores the target through
 * the base setTable.
 */
package LansaVia;

/**
 * DROP TABLE [IF EXISTS] table.
 */
public class TableRequest extends TableStatement {
    boolean ifExists;

    public TableRequest(ParseContext context) {
        super(context);
        setCommand(new TableCommand(CommandType.DROP_TABLE));
    }

    public void setObjectName(QueryNode table) {
        setTable(table);
    }
}
