package LansaVia;

/**
 * What an ALTER TABLE does to its columns.
 */
public enum AlterActionType {
    /**
     * RENAME TO is not listed, as it belongs to TableStatement.
     */
    ADD_COLUMN, ALTER_COLUMN, DROP_COLUMN
}
