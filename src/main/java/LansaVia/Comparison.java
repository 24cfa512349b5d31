package LansaVia;

/**
 * left op right: =, <>, <, <=, >, >=, LIKE, IN and IS [NOT].
 */
public class Comparison extends Condition {
    private SelectItem left;
    private SelectItem right;
    private final ComparisonOperator operator;

    /**
     * Both sides must be non-null: accept, clone and getValue dereference them without a check.
     */
    public Comparison(SelectItem left, ComparisonOperator operator, SelectItem right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public SelectItem getLeft() {
        return this.left;
    }

    public SelectItem getRight() {
        return this.right;
    }

    public ComparisonOperator getOperator() {
        return this.operator;
    }

    /** The operator as the filter builders compare it: "=", "!=", ">", "IN", "IS NOT", ... */
    public String getOperatorName() {
        return operatorName(this.operator);
    }

    public static String operatorName(ComparisonOperator operator) {
        switch (operator) {
            case EQUAL: return "=";
            // <> is given as "!=", the spelling the filter builders compare against.
            case NOT_EQUAL: return "!=";
            case BIGGER: return ">";
            case BIGGER_EQUAL: return ">=";
            case SMALLER: return "<";
            case SMALLER_EQUAL: return "<=";
            case IS_NOT: return "IS NOT";
            // LIKE, IN, IS and NONE fall through to the enum name, so IN is "IN".
            default: return operator.name();
        }
    }

    /** The column name of the left side, or its SQL text when it is not a column. */
    public String getLeftName() {
        // Unlike getColumnName, this gives text for any left side, so it suits messages.
        return this.left instanceof Column ? ((Column) this.left).getName() : this.left.toString();
    }

    /** The column name of the left side, or null when it is not a column. */
    public String getColumnName() {
        return this.left instanceof Column ? ((Column) this.left).getName() : null;
    }

    public boolean isRightSubQuery() {
        // A comparison against (SELECT ...) has a SubQuery on the right.
        return this.right instanceof SubQuery;
    }

    /** The left side. */
    public SelectItem getExpression() {
        return this.left;
    }

    /** The value of the right side; for IN the value list itself. */
    @Override
    public SqlValue getValue() {
        // Only the right side has a value here; the left side is the column or expression being
        // compared.
        return this.right.getValue();
    }

    @Override
    public void accept(NodeVisitor visitor) throws Exception {
        // Visits the comparison first, then the left side before the right.
        visitor.visit(this);
        this.left.accept(visitor);
        this.right.accept(visitor);
    }

    @Override
    public Object clone() {
        Comparison copy = (Comparison) super.clone();
        // Both sides are cloned so that changing the copy leaves this tree alone.
        copy.left = (SelectItem) this.left.clone();
        copy.right = (SelectItem) this.right.clone();
        return copy;
    }
}
