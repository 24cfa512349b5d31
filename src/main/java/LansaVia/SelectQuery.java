package LansaVia;

/**
 * The SELECT of a statement as the REST and Bulk builders read it.
 */
public interface SelectQuery {
    /**
     * The selected columns as the builders read them.
     */
    ColumnList<Column> getColumns();

    /** The name of the first table. */
    String getTableName();

    /** True when FROM joins or lists more than one table. */
    boolean hasJoin();

    /** The SELECT as SQL text. */
    String getXml();
}
