package LansaVia;

/**
 * Collects statements built in code (such as a DROP TABLE request) as SQL text.
 */
public class SqlBuilder extends SqlWriter {
    public static SqlBuilder create() {
        return new SqlBuilder();
    }

    public void add(SqlStatement2 statement) throws Exception {
        append(statement);
    }
}
