package LansaVia;

/**
 * The comparison the parser builds.
 */
public class ComparisonCondition extends Comparison {
    public ComparisonCondition(SelectItem left, ComparisonOperator operator, SelectItem right) {
        // Adds no behaviour of its own; every member comes from Comparison.
        super(left, operator, right);
    }
}
