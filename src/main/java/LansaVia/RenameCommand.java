package LansaVia;

/**
 * Renames the table to the new name.
 */
public class RenameCommand extends TableCommand {
    /**
     * The table's new name as parsed; the command only carries it.
     */
    private final QueryNode newName;

    public RenameCommand(QueryNode newName) {
        super(CommandType.RENAME_TABLE);
        this.newName = newName;
    }

    public QueryNode getNewName() {
        return this.newName;
    }
}
