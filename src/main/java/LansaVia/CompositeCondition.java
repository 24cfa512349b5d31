package LansaVia;

/**
 * The AND/OR condition the parser builds.
 */
public class CompositeCondition extends LogicalCondition {
    public CompositeCondition(Condition left, LogicalOperator operator, Condition right) {
        // Adds nothing to LogicalCondition; the operator joins left and right.
        super(left, operator, right);
    }
}
