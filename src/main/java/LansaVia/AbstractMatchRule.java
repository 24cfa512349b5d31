package LansaVia;

/**
 * A select column that stands for several columns, such as * or t.*; parent is the table of t.
 */
public abstract class AbstractMatchRule extends ColumnReference {
    protected QueryNode parent;

    /**
     * Has no table, as for a bare *; parent stays null.
     */
    protected AbstractMatchRule(String text) {
        super(text, null);
    }

    protected AbstractMatchRule(QueryNode parent, String text) {
        super(text, parent);
        this.parent = parent;
    }

    /**
     * Copies name, qualifier, alias and parent. The parent is shared, not copied.
     */
    protected void copyFrom(AbstractMatchRule rule) {
        this.name = rule.name;
        this.qualifier = rule.qualifier;
        this.alias = rule.alias;
        this.parent = rule.parent;
    }

    @Override
    public boolean isWildcard() {
        return true;
    }

    public abstract boolean isRangeable();

    public abstract SqlValue getDataType();
}
