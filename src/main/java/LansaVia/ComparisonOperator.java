package LansaVia;

/**
 * The operator of a comparison; NONE matches any operator where a caller searches by one.
 */
public enum ComparisonOperator {
    /**
     * NONE has no SQL spelling; operatorName gives it as "NONE".
     */
    EQUAL, NOT_EQUAL, BIGGER, BIGGER_EQUAL, SMALLER, SMALLER_EQUAL, LIKE, IN, IS, IS_NOT, NONE
}
