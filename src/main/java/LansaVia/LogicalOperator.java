package LansaVia;

/**
 * The operator of an AND/OR condition.
 */
public enum LogicalOperator {
    And, Or
}
