package LansaVia;

/**
 * What a TableStatement does to its table.
 */
public enum CommandType {
    /**
     * Column changes of ALTER TABLE are AlterActionType values, not these.
     */
    RENAME_TABLE, DROP_TABLE
}
