/*
 * Abstract base for SELECT statements, handing its parse context to SqlStatement2.
 */
package LansaVia;

/**
 * A SELECT statement.
 */
public abstract class SelectStatement extends SqlStatement2 {
    public SelectStatement(ParseContext context) {
        super(context);
    }
}
