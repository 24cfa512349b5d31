package LansaVia;

/** What StatementTransformer writes a statement with: the session context and the target table. */
public class StatementBuilder {
    final SessionContext context;
    ObjectName table;

    public StatementBuilder(SessionContext context) {
        this.context = context;
    }

    public void setTable(ObjectName table) {
        this.table = table;
    }
}
