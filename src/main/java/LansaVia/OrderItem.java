package LansaVia;

/**
 * The default ordering source of a SELECT: its first table (see QueryUtil.addOrderItem).
 */
public class OrderItem {
    private final ObjectName expression;

    public OrderItem(ObjectName expression) {
        this.expression = expression;
    }

    public ObjectName getExpression() {
        return this.expression;
    }

    @Override
    public Object clone() {
        // The copy shares the same ObjectName; only the OrderItem itself is new.
        return new OrderItem(this.expression);
    }
}
