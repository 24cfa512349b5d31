package LansaVia;

/** Changes a statement in place before a dialect writes it as SQL text. */
public interface StatementPreprocessor {
    void process(SqlStatement statement) throws Exception;

    /**
     * This only delegates to process. An override of handle skips process unless it calls process
     * itself.
     */
    default void handle(SqlStatement statement) throws Exception {
        process(statement);
    }
}
