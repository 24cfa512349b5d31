package LansaVia;

/** Writes a statement as SQL text for the builder's table. */
public class StatementTransformer {
    private final StatementBuilder builder;
    private SessionContext context;

    private StatementTransformer(StatementBuilder builder) {
        this.builder = builder;
        this.context = builder.context;
    }

    public static StatementTransformer create(StatementBuilder builder) {
        return new StatementTransformer(builder);
    }

    public void setContext(SessionContext context) {
        this.context = context;
    }

    public String transform(SqlStatement2 statement) throws Exception {
        if (this.builder.table != null) {
            statement.setTable(this.builder.table);
        }
        return SqlFormatter.createDefault().render(statement);
    }
}
