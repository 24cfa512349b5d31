package LansaVia;

/**
 * Base of every parsed statement. statementText holds the statement's table (the SELECT's first
 * table, the INSERT/UPDATE/DELETE/DDL target, the procedure of EXEC) and tableName its name.
 */
public abstract class SqlStatement2 extends StatementSql2 implements Cloneable {
    private ParseContext context;
    protected ObjectName statementText;
    protected String tableName;

    public SqlStatement2(ParseContext context) {
        this.context = context;
    }

    public ParseContext getContext() {
        return this.context;
    }

    /** Writes the statement's SQL text. */
    public void serialize(SqlWriter writer) throws Exception {
        writer.writeStatement(this);
    }

    /** A shallow copy; statements with lists of their own copy those too. */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    protected void copyFrom(SqlStatement2 basis) {
        this.context = basis.context;
        this.statementText = basis.statementText;
        this.tableName = basis.tableName;
    }

    /** The WHERE condition, or null. */
    public Condition getWhere() {
        return null;
    }

    /** getWhere under the names the filter builders (getCondition) and EloquaOperation use. */
    public Condition getCondition() {
        return getWhere();
    }

    public Condition getExpressions() {
        return getWhere();
    }

    public ObjectName getTable() {
        return this.statementText;
    }

    public void setTable(ObjectName table) {
        this.statementText = table;
        this.tableName = table == null ? null : table.getName();
    }

    public String getTableName() {
        return this.tableName;
    }

    /** The select columns, the INSERT/UPDATE columns with their values, or the EXEC parameters. */
    public ColumnList<Column> getColumns() {
        return new ColumnList<Column>();
    }

    /** getColumns under the name EloquaOperation uses. */
    public ColumnList<Column> getColumnList() {
        return getColumns();
    }

    /** The statement as SQL text; parameter markers stay markers. */
    public String getSql() {
        try {
            return SqlWriter.getInstance().write(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
