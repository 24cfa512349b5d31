/*
 * Holds two operand items joined by a logical operator. accept walks the tree in pre-order: the
 * visitor sees this node first, then the left subtree, then the right. clone gives the copy its
 * own operand subtrees.
 */
package LansaVia;

/**
 * left AND right, or left OR right.
 */
public class BinaryCondition extends Condition {
    private SelectItem left;
    private SelectItem right;
    private final LogicalOperator operator;

    public BinaryCondition(SelectItem left, LogicalOperator operator, SelectItem right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public SelectItem getLeft() {
        return this.left;
    }

    public SelectItem getRight() {
        return this.right;
    }

    public LogicalOperator getOperator() {
        return this.operator;
    }

    /**
     * The visitor sees this node before either operand, so any state it sets here is in place
     * while it walks both sides.
     */
    @Override
    public void accept(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
        this.left.accept(visitor);
        this.right.accept(visitor);
    }

    @Override
    public Object clone() {
        // super.clone copies fields shallowly, so both operands are cloned again; otherwise the
        // copy would share subtrees with this node, and a change to one would show in the other.
        BinaryCondition copy = (BinaryCondition) super.clone();
        copy.left = (SelectItem) this.left.clone();
        copy.right = (SelectItem) this.right.clone();
        return copy;
    }
}
