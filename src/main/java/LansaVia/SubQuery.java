package LansaVia;

/**
 * A SELECT inside another statement: in a condition, in the select list or in FROM. Its value is
 * its SQL text.
 */
public class SubQuery extends SelectItem {
    private SelectNode source;

    public SubQuery(SelectNode source) {
        this.source = source;
    }

    /** The parsed SELECT. */
    public SelectNode getSource() {
        return this.source;
    }

    public String getText() {
        return this.source.getSql();
    }

    /** The first table of the SELECT. */
    public QueryNode getSourceNode() {
        // This throws ClassCastException when the first table is not a QueryNode.
        return (QueryNode) this.source.getFirstTable();
    }

    @Override
    public SqlValue getValue() {
        // The value is a literal holding the SQL text, not the query's result. Each call makes a
        // new literal.
        return new ValueLiteral(getText());
    }

    @Override
    public Object clone() {
        SubQuery copy = (SubQuery) super.clone();
        // The copy gets its own SelectNode, so the two SubQuery objects never share one source.
        copy.source = (SelectNode) this.source.clone();
        return copy;
    }
}
