package LansaVia;

/**
 * An expression of GROUP BY or ORDER BY; ORDER BY items carry their direction.
 */
public class GroupItem {
    private final SelectItem expression;
    private final boolean descending;

    public GroupItem(SelectItem expression, boolean descending) {
        this.expression = expression;
        this.descending = descending;
    }

    public SelectItem getExpression() {
        return this.expression;
    }

    public boolean isDescending() {
        return this.descending;
    }

    public void accept(NodeVisitor visitor) throws Exception {
        this.expression.accept(visitor);
    }
}
