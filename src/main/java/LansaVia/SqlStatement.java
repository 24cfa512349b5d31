package LansaVia;

/**
 * A SQL statement: its text, the parsed statement and its parameter markers. parse reads the
 * text; the other constructors wrap a statement built in code, or keep text that is passed on
 * without being parsed (a MERGE, or SQL that a dialect sends to its database as it is).
 *
 * Values are bound to the markers by position (every "?" and "@name" counts, from 1).
 */
public class SqlStatement {
    private final String sql;
    private final SqlStatement2 statement;
    private ColumnList<ParameterExpression> parameters = new ColumnList<ParameterExpression>();

    /** Text passed on as it is; it has no markers, so whoever runs it binds params and type. */
    public SqlStatement(String sql, ParameterList params, StatementType type) {
        this.sql = sql;
        this.statement = null;
    }

    public SqlStatement(StatementSql2 statement) {
        this.sql = null;
        this.statement = (SqlStatement2) statement;
    }

    private SqlStatement(String sql, SqlStatement2 statement) {
        this.sql = sql;
        this.statement = statement;
    }

    /**
     * Parses one statement, optionally ended by ";". A syntax error gives a DriverException such
     * as "Unexpected token encountered: [x]." located at that token.
     */
    public static SqlStatement parse(String sql) throws DriverException {
        try {
            DocumentWrapper wrapper = new DocumentWrapper(sql);
            if (wrapper.readNext().isKeyword("MERGE")) {
                return new SqlStatement(sql, null, StatementType.UNKNOWN);
            }
            ParserUtils parser = new ParserUtils(wrapper);
            SqlStatement statement = new SqlStatement(sql, parser.parseStatement());
            statement.parameters = parser.parameters;
            return statement;
        } catch (DriverException e) {
            throw e;
        } catch (Exception e) {
            throw new DriverException("0", SettingsUtil.describe(e));
        }
    }

    /** The parsed statement, or null for text passed on as it is. */
    public SqlStatement2 getStatement() {
        return this.statement;
    }

    /** The SELECT, or null when the statement is not one. */
    public SelectQuery getSelect() {
        return this.statement instanceof SelectQuery ? (SelectQuery) this.statement : null;
    }

    public UpdateStatement getUpdate() {
        return this.statement instanceof UpdateStatement ? (UpdateStatement) this.statement : null;
    }

    public InsertStatement getInsert() {
        return this.statement instanceof InsertStatement ? (InsertStatement) this.statement : null;
    }

    public DeleteStatement getDelete() {
        return this.statement instanceof DeleteStatement ? (DeleteStatement) this.statement : null;
    }

    /** The statement's table (the first table of a SELECT), or null. */
    public ObjectName getFrom() {
        return this.statement == null ? null : this.statement.getTable();
    }

    /** The text given, or the statement written as SQL. */
    public String getSql() {
        return this.sql != null ? this.sql : this.statement.getSql();
    }

    /** The parameter markers in the order they appear. */
    public ColumnList<ParameterExpression> getParameters() {
        return this.parameters;
    }

    /**
     * Binds the value to the marker at the 1-based position; EloquaStatement checks the index when
     * the value is set.
     */
    public void setParameter(int index, Object value) throws DriverException {
        this.parameters.get(index - 1).setValue(value);
    }

    public void clearParameters() {
        for (ParameterExpression parameter : this.parameters) {
            parameter.setValue(null);
        }
    }
}
