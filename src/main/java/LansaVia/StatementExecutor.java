package LansaVia;

/**
 * Runs statements on the cache database for BatchExecutor: a statement is created once, prepared,
 * then executed with each row's parameters. It is also the session TableCreator creates tables in.
 */
public interface StatementExecutor extends Session {
    /**
     * Call order for one statement: createStatement once, then prepare once, then execute once for
     * each row's parameters.
     */
    PreparedCommand createStatement(CommandRequest request) throws Exception;

    void prepare(PreparedCommand command) throws Exception;

    int execute(PreparedCommand command, ParameterList parameters, int flags) throws Exception;

    /** Drops the table (some databases: only when it exists). */
    void dropTable(QueryNode table, boolean sync) throws Exception;
}
