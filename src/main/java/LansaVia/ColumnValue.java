package LansaVia;

/**
 * A column with the value given to it: an INSERT or UPDATE column, or a named procedure
 * parameter of EXEC. Its value is the value of the expression (a literal or a parameter).
 */
public class ColumnValue extends ColumnReference {
    SelectItem value;

    public ColumnValue(String name, SelectItem value) {
        // The qualifier is always null here, so getTableName returns null for every value column.
        super(name, null);
        this.value = value;
    }

    /** The expression given to the column, or null in INSERT ... SELECT. */
    @Override
    public SelectItem getExpression() {
        return this.value;
    }

    @Override
    public SqlValue getValue() {
        // A missing expression reads as SQL NULL, not as a Java null.
        return this.value == null ? SqlValue.getNullValue() : this.value.getValue();
    }

    @Override
    public void accept(NodeVisitor visitor) throws Exception {
        // Visits the column first, then its value expression.
        visitor.visit(this);
        if (this.value != null) {
            this.value.accept(visitor);
        }
    }

    @Override
    public Object clone() {
        ColumnValue copy = (ColumnValue) super.clone();
        // The expression is cloned too, so the copy shares no expression tree with the original.
        copy.value = this.value == null ? null : (SelectItem) this.value.clone();
        return copy;
    }
}
