package LansaVia;

/**
 * A column of a select list, of an INSERT/UPDATE column list or of a condition.
 */
public interface Column {
    String getName();

    /** The alias, or the name when there is none; never null. */
    String getAlias();

    /** The label of the column in a result: the alias or the name. */
    String getLabel();

    boolean isWildcard();

    /** True when the column is computed by a sub-query, which getExpression then gives. */
    boolean hasExpression();

    SelectItem getExpression();

    /** The table the column is qualified with, or null. */
    ObjectName getQualifier();

    void accept(NodeVisitor visitor) throws Exception;
}
