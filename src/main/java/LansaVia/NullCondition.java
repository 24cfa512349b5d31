package LansaVia;

/**
 * operand IS [NOT] NULL; the right side is the NULL literal.
 */
public class NullCondition extends ComparisonCondition {
    public NullCondition(SelectItem operand, boolean not) {
        // The right side is always a NULL ValueLiteral; only the operand and IS versus IS NOT
        // differ.
        super(operand, not ? ComparisonOperator.IS_NOT : ComparisonOperator.IS, new ValueLiteral(null));
    }

    /**
     * The tested expression, held as the left side of the comparison.
     */
    public SelectItem getOperand() {
        return getLeft();
    }
}
