package LansaVia;

/**
 * Writes statements as SQL text for a cache database.
 */
public class SqlFormatter extends SqlWriter {
    public static SqlFormatter create(FormatOptions options) {
        return new SqlFormatter();
    }

    public static SqlFormatter createDefault() {
        return create(new FormatOptions());
    }

    public String render(SqlStatement2 statement) throws Exception {
        return write(statement);
    }
}
