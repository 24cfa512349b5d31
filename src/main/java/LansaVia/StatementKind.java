package LansaVia;

/**
 * The other name of StatementType used by some callers; its constants are StatementType's.
 */
public final class StatementKind {
    /**
     * This is the same constant object, so == against StatementType.UNKNOWN holds.
     */
    public static final StatementType UNKNOWN = StatementType.UNKNOWN;

    /**
     * Private, so the class is never instantiated.
     */
    private StatementKind() {
    }
}
