package LansaVia;

/**
 * Base of every expression of a statement: columns, literals, parameters, lists, sub-queries and
 * conditions. An expression that has no value of its own gives the NULL value.
 */
public abstract class SelectItem implements Cloneable {

    public SqlValue getValue() {
        return SqlValue.getNullValue();
    }

    public void accept(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    /** A shallow copy; nodes with children copy them too. */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class is Cloneable, so this catch cannot run; it only turns the checked
            // exception into an error.
            throw new InternalError(e);
        }
    }

    /** The expression as SQL text. */
    @Override
    public String toString() {
        // Schema.getColumnName returns this text for non-column arguments.
        return SqlWriter.getInstance().writeItem(this).getSql();
    }
}
