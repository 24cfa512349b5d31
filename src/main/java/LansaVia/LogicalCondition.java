/*
 * Joins two items with an AND or OR operator, passing all three to BinaryCondition.
 */
package LansaVia;

/**
 * An AND/OR condition.
 */
public class LogicalCondition extends BinaryCondition {
    public LogicalCondition(SelectItem left, LogicalOperator operator, SelectItem right) {
        super(left, operator, right);
    }
}
