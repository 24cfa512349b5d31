package LansaVia;

/**
 * The kind a caller gives a statement that it passes through as text.
 */
public enum StatementType {
    /**
     * TableCreator sends its CREATE TABLE text as CREATE. StatementKind re-exports UNKNOWN.
     */
    UNKNOWN, CREATE
}
