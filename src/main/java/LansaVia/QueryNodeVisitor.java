package LansaVia;

/**
 * Visits a table reference.
 */
public interface QueryNodeVisitor {
    /**
     * Any exception propagates to whatever walks the nodes.
     */
    void visit(QueryNode node) throws Exception;
}
