package LansaVia;

/**
 * Walks a SELECT: the node itself, then its columns, tables, group items, conditions and the
 * expressions inside them.
 */
public interface NodeVisitor {
    /**
     * The only method without a default; the others do nothing unless overridden.
     */
    void visit(SelectNode node) throws Exception;

    default void visit(SelectItem item) throws Exception {
    }

    default void visit(ObjectName table) throws Exception {
    }
}
