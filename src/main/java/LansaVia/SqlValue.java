package LansaVia;

/**
 * The value of an expression: a literal, a bound parameter or a list of values.
 */
public interface SqlValue {
    boolean isNull();

    /** The value as text, or dflt when it is NULL. */
    String asString(String dflt);

    /** The value as text, as asString gives it (the callers pass no pattern). */
    String format(String pattern);

    static SqlValue getNullValue() {
        return ValueLiteral.NULL;
    }
}
