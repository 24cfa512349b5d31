package LansaVia;

/** What StatementTransformer writes a statement with: the target table (the context changes nothing). */
public class StatementBuilder {
    /**
     * Null until setTable is called; StatementTransformer then keeps the statement's own table.
     */
    ObjectName table;

    public StatementBuilder(SessionContext context) {
    }

    public void setTable(ObjectName table) {
        this.table = table;
    }
}
