package LansaVia;

/** Writes a statement as SQL text for the builder's table. */
public class StatementTransformer {
    private final StatementBuilder builder;

    /**
     * Private, so create is the only way to get an instance.
     */
    private StatementTransformer(StatementBuilder builder) {
        this.builder = builder;
    }

    public static StatementTransformer create(StatementBuilder builder) {
        return new StatementTransformer(builder);
    }

    /** The text does not depend on the session context. */
    public void setContext(SessionContext context) {
    }

    public String transform(SqlStatement2 statement) throws Exception {
        // A null builder table leaves the statement's own table in place. Otherwise the builder's
        // table replaces it before rendering.
        if (this.builder.table != null) {
            statement.setTable(this.builder.table);
        }
        return SqlFormatter.createDefault().render(statement);
    }
}
