package LansaVia;

/**
 * NOT condition; the parser also builds it for NOT LIKE, NOT IN and NOT BETWEEN.
 */
public class NotCondition extends Condition {
    private Condition condition;

    public NotCondition(Condition condition) {
        this.condition = condition;
    }

    public Condition getCondition() {
        return this.condition;
    }

    @Override
    public void accept(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
        // The NOT node is visited before the condition it wraps.
        this.condition.accept(visitor);
    }

    @Override
    public Object clone() {
        NotCondition copy = (NotCondition) super.clone();
        // A deep copy: the clone gets its own copy of the inner condition.
        copy.condition = (Condition) this.condition.clone();
        return copy;
    }
}
