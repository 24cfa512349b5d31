package LansaVia;

/**
 * A join of the table it hangs on (ObjectName.getJoin) with its right item. type is the join
 * keyword as written back: "JOIN", "INNER JOIN", "LEFT OUTER JOIN", "CROSS JOIN", ...
 */
public class Join {
    final String type;
    private final ObjectName rightItem;
    /** The ON condition, or null for a CROSS JOIN. */
    final Condition condition;

    public Join(String type, ObjectName rightItem, Condition condition) {
        // The keyword text is kept as written and written back unchanged.
        this.type = type;
        this.rightItem = rightItem;
        this.condition = condition;
    }

    public ObjectName getRightItem() {
        return this.rightItem;
    }
}
