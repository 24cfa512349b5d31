package LansaVia;

/** A SELECT written as SQL text for the cache database. */
public class TranslatedQuery {
    /**
     * Final, so the text never changes after construction.
     */
    public final String sql;

    public TranslatedQuery(String sql) {
        this.sql = sql;
    }
}
