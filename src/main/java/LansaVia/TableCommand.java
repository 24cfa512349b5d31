package LansaVia;

/**
 * What a TableStatement does to its table.
 */
public class TableCommand {
    /**
     * Final, so the type is fixed. A statement changes it by setting a new TableCommand.
     */
    private final CommandType commandType;

    public TableCommand(CommandType commandType) {
        this.commandType = commandType;
    }

    public CommandType getCommandType() {
        return this.commandType;
    }
}
