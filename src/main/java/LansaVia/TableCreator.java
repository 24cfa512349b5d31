package LansaVia;

/**
 * Creates and drops cache tables in a session. The column types come from the session's dialect
 * (its type list); key columns become the PRIMARY KEY.
 */
public class TableCreator {
    /**
     * CREATE [tempModifier] TABLE name (columns) [ON COMMIT onCommit ROWS], written by the
     * session's dialect, and runs it.
     */
    public static void create(Session session, ObjectName name, ColumnInfo2[] columns, String tempModifier, String onCommit,
            ConversionContext context) throws Exception {
        CreateTableStatement create = new CreateTableStatement(null);
        create.setTable(name);
        // A null modifier becomes empty, so renderSql never sees a null modifier.
        create.setModifier(tempModifier == null ? "" : tempModifier);
        for (ColumnInfo2 column : columns) {
            Column2 c = new Column2();
            c.name = column.getName();
            c.type = session.getCreateType(column);
            // Only column.isKey() decides whether a column joins the PRIMARY KEY.
            c.primaryKey = isKeyColumn(column, context);
            create.columns.add(c);
        }
        String sql = session.renderSql(create);
        // This is appended after rendering, so the dialect never sees it. For example, onCommit
        // "DELETE" gives "... ON COMMIT DELETE ROWS". A null or empty onCommit adds nothing.
        if (!SettingsUtil.isEmpty(onCommit)) {
            sql = sql + " ON COMMIT " + onCommit + " ROWS";
        }
        // The returned handle is closed at once. The statement has no rows to read.
        session.open(new CommandRequest(new SqlStatement(sql, null, StatementType.CREATE), 1)).close();
    }

    /** Drops the table before it is created again (BatchExecutor's step 1). */
    public static void resetTable(StatementExecutor executor, ObjectName name) throws Exception {
        // The ObjectName must be a QueryNode at runtime, or the cast throws. sync is always true
        // here.
        executor.dropTable((QueryNode) name, true);
    }

    public static boolean isKeyColumn(ColumnInfo2 column, ConversionContext context) {
        return column.isKey();
    }
}
