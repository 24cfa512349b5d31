package LansaVia;

/**
 * Static helpers of the SELECT node.
 */
public class QueryUtil {
    /**
     * Padding spaces stop a fragment from matching: "SU" is sought as " SU " and not found.
     */
    private static final String AGGREGATES = " COUNT SUM AVG MIN MAX ";

    /** Adds the table as an order item; a null list or table adds nothing. */
    public static void addOrderItem(ColumnList<OrderItem> items, ObjectName table) {
        if (items != null && table != null) {
            items.add(new OrderItem(table));
        }
    }

    /** True when a select column is an aggregate call (COUNT, SUM, AVG, MIN, MAX). */
    public static boolean containsAggregate(SelectNode node) {
        for (Column column : node.getColumns()) {
            // Only Schema columns are checked; other column kinds never count as aggregates.
            if (column instanceof Schema && isAggregate(column.getName())) {
                return true;
            }
        }
        return false;
    }

    /** True for the names of the aggregate functions (COUNT, SUM, AVG, MIN, MAX), in any case. */
    public static boolean isAggregate(String name) {
        // The name must not be null, since toUpperCase is called on it.
        return AGGREGATES.contains(" " + name.toUpperCase() + " ");
    }

    public static boolean containsGroupBy(SelectNode node) {
        return node.getGroupBy() != null && !node.getGroupBy().isEmpty();
    }
}
