package LansaVia;

/**
 * A select column computed from an expression (a literal, a parameter or a sub-query), with an
 * optional alias. Its name is the alias, or the expression's SQL text.
 */
public class DerivedColumn extends ColumnReference {
    private SelectItem expression;

    public DerivedColumn(SelectItem expression, String alias) {
        // There is no table or column name: getName builds the name from the alias or the
        // expression.
        super(null, null);
        this.expression = expression;
        this.alias = alias;
    }

    @Override
    public String getName() {
        // Without an alias the name is the expression's toString; a null expression gives "null".
        return this.alias != null ? this.alias : String.valueOf(this.expression);
    }

    @Override
    public boolean hasExpression() {
        // Only a sub-query counts; literals and parameters give false even though they are
        // expressions.
        return this.expression instanceof SubQuery;
    }

    @Override
    public SelectItem getExpression() {
        return this.expression;
    }

    @Override
    public SqlValue getValue() {
        return this.expression.getValue();
    }

    @Override
    public void accept(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
        // The column is visited before its expression.
        this.expression.accept(visitor);
    }

    @Override
    public Object clone() {
        DerivedColumn copy = (DerivedColumn) super.clone();
        // The expression is cloned too, so edits to the copy's expression leave this column's
        // alone.
        copy.expression = this.expression == null ? null : (SelectItem) this.expression.clone();
        return copy;
    }
}
