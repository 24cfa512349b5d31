package LansaVia;

/** A connection to the cache database as the dialects' helpers see it. */
public interface Session {
    /** catalog.schema.table, each part quoted. */
    String renderName(ObjectName name) throws Exception;

    String quoteIdentifier(String name);

    /** Runs the statement; the cursor holds its result until it is closed. */
    Cursor open(CommandRequest request) throws Exception;

    /** The rows of an opened statement (none when it gave an update count). */
    RowReader read(Cursor cursor, ReadOptions options, int flags) throws Exception;

    /** The statement as SQL text of this database. */
    String renderSql(StatementSql2 statement) throws Exception;

    /** The column type to create for the column, from the dialect's type list, e.g. DECIMAL(10,2). */
    String getCreateType(ColumnInfo2 column) throws Exception;
}
