package LansaVia;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SQL dialect of a cache database: the connection to it (CacheDriver, CacheConnection, Jar),
 * its column types, table names, temp tables and merges, and the statements a cache write runs.
 * A cache driver that no dialect's matcher accepts gets this class's own behaviour, which asks
 * the database's JDBC metadata for types, quoting, version and columns.
 *
 * The subclasses were written against several names of the same hook; each name exists here and
 * calls the next, so whichever one a dialect overrides takes effect:
 * <pre>
 * connect      open -> setup -> init -> initialize (connects)
 * type list    getTypeInfo -> getTypeInfo2 -> getTypeInfo3 -> getDataTypes -> loadTypeInfo (metadata)
 * options      getOptions -> newQuery -> configure -> createOptions (createDialectOptions too)
 * columns      getColumns -> getColumnInfos -> getColumns2 (metadata)
 * SQL text     renderSql -> translateStatement -> rewriteStatement
 * </pre>
 */
public abstract class AbstractDialect implements StatementExecutor {
    static final Logger LOGGER = Logger.getLogger("LansaVia.cache");
    private static final Pattern MARKERS = Pattern.compile("'(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"|@[A-Za-z_][A-Za-z0-9_]*");

    protected final ConnectionSettings2 settings;
    protected Connection connection;
    protected Connection jdbcConnection;
    protected DialectOptions options;
    /**
     * When set, this wins over options in getOptions.
     */
    protected DialectOptions dialectOptions;
    protected Vector typeInfo;
    protected ServerVersion serverVersion;
    protected SessionContext context;
    protected ExecutionContext executionContext;
    protected StatementPreprocessor statementHandler;
    protected StatementPreprocessor sqlPreprocessor;
    protected final Runtime runtime = new Runtime();
    /**
     * Cached after the first successful read from the driver's metadata.
     */
    private String identifierQuote;

    /** The cache job a dialect runs for (a cache write names none). */
    protected static class Runtime {
        public Job getJob() {
            return null;
        }
    }

    public AbstractDialect(ConnectionSettings2 settings) {
        this.settings = settings;
    }

    // ---- connect -------------------------------------------------------------------------

    protected void open(boolean testOnly) throws Exception {
        setup(testOnly);
    }

    protected void setup(boolean readOnly) throws Exception {
        init(readOnly);
    }

    protected void init(boolean startTransaction) throws Exception {
        initialize(startTransaction);
    }

    /** Connects to CacheConnection through the driver class CacheDriver names. */
    protected void initialize(boolean reconnect) throws Exception {
        String url = this.settings.getSetting("CacheConnection");
        HashMap<String, String> properties = getProperties();
        // The helper for the CacheDriver class opens CacheConnection with the lower-cased
        // properties and the Jar setting.
        this.connection = connect(url, this.settings.getSetting("CacheDriver"), properties).open(url, properties, this.settings.getSetting("Jar"));
        // Both fields hold the same connection, so code may read either one.
        this.jdbcConnection = this.connection;
    }

    /** The helper that opens the connection; name is the driver class. */
    protected ConnectionHelper connect(String connectionString, String name, HashMap<String, String> properties) throws Exception {
        return ConnectionHelper.forDriver(name);
    }

    /** The properties of CacheConnection ("jdbc:x:A=1;B=2"), with lower-case names. */
    public HashMap<String, String> getProperties() {
        HashMap<String, String> properties = new HashMap<String, String>();
        String url = this.settings.getSetting("CacheConnection");
        // The property list starts after the last ':' before the first '='. Example:
        // "jdbc:x:A=1;B=2" gives {a=1, b=2}. A URL with no '=' gives an empty map.
        int eq = url == null ? -1 : url.indexOf('=');
        if (eq > 0) {
            for (String pair : url.substring(url.lastIndexOf(':', eq) + 1).split(";")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    // Names and values are trimmed, and only the name is lower-cased. A pair with
                    // no '=' or a leading '=' is skipped. For a repeated name the last value wins.
                    // Only the first '=' splits a pair.
                    properties.put(pair.substring(0, i).trim().toLowerCase(), pair.substring(i + 1).trim());
                }
            }
        }
        return properties;
    }

    public void checkOpen() throws Exception {
        if (this.connection == null || this.connection.isClosed()) {
            throw new DriverException("0", "The connection to the cache database is not open.");
        }
    }

    /** A dialect's SQL helper (TempTableMerger makes one); the cache write asks for none. */
    protected SqlDialectHelper createHelper() {
        return null;
    }

    /** The session this dialect renders for when it is part of another; null when it runs on its own. */
    public Session getSession() {
        return null;
    }

    public SessionContext getContext() {
        return this.context;
    }

    // ---- options -------------------------------------------------------------------------

    public DialectOptions getOptions() {
        if (this.dialectOptions != null) {
            return this.dialectOptions;
        }
        if (this.options == null) {
            this.options = newQuery();
        }
        return this.options;
    }

    public DialectOptions newQuery() {
        return configure();
    }

    public DialectOptions configure() {
        return createOptions();
    }

    public DialectOptions createOptions() {
        return new DialectOptions();
    }

    protected DialectOptions createDialectOptions() {
        return createOptions();
    }

    // ---- names ---------------------------------------------------------------------------

    public String getDialectName() {
        return getProductName();
    }

    /** The database's product name, as its driver reports it. */
    public String getProductName() {
        // Any failure falls back to the class's simple name, a null connection included.
        try {
            return this.connection.getMetaData().getDatabaseProductName();
        } catch (Exception e) {
            return getClass().getSimpleName();
        }
    }

    public String getDataSourceName() {
        return getDialectName();
    }

    public ServerVersion getServerVersion() throws Exception {
        // The version is read once and kept for the life of the dialect.
        if (this.serverVersion == null) {
            DatabaseMetaData md = this.connection.getMetaData();
            this.serverVersion = new ServerVersion(md.getDatabaseMajorVersion(), md.getDatabaseMinorVersion());
        }
        return this.serverVersion;
    }

    /** The quote of identifiers, as the database's driver reports it ("" when it quotes none). */
    public String getIdentifierQuote(boolean inQuery) throws Exception {
        if (this.identifierQuote == null) {
            String q = this.connection.getMetaData().getIdentifierQuoteString();
            // JDBC reports " " when the database does not quote identifiers; trimming turns that,
            // or a null, into "".
            this.identifierQuote = q == null ? "" : q.trim();
        }
        return this.identifierQuote;
    }

    public String quoteIdentifier(String name) {
        String q;
        try {
            q = getIdentifierQuote(false);
        } catch (Exception e) {
            // When the quote cannot be read, a double quote is used. The failure is not cached, so
            // the next call reads again.
            q = "\"";
        }
        // A quote inside the name is doubled: with quote " the name a"b becomes "a""b". An empty
        // quote leaves the name bare.
        return q.isEmpty() ? name : q + name.replace(q, q + q) + q;
    }

    /** The name without the quotes around it ("x", `x` or [x]); null stays null. */
    public String normalize(String name) {
        if (name != null && name.length() > 1) {
            char first = name.charAt(0);
            char last = name.charAt(name.length() - 1);
            // && binds tighter than ||: the test is "x" or `x`, or else [x]. A name of one
            // character is returned as it is. Doubled inner quotes are not undone, so "a""b"
            // becomes a""b.
            if ((first == '"' || first == '`') && last == first || first == '[' && last == ']') {
                return name.substring(1, name.length() - 1);
            }
        }
        return name;
    }

    public String normalizeIdentifier(String name) {
        return normalize(name);
    }

    /** catalog.schema.table with each given part quoted. */
    public String renderName(ObjectName name) {
        StringBuilder sb = new StringBuilder();
        // Null or empty parts are skipped, so a name with only a table renders as that table
        // alone, quoted.
        for (String part : new String[] { name.getCatalog(), name.getSchema(), name.getTable() }) {
            if (!SettingsUtil.isEmpty(part)) {
                sb.append(sb.length() > 0 ? "." : "").append(quoteIdentifier(part));
            }
        }
        return sb.toString();
    }

    public String qualifiedName(QueryNode name) {
        return renderName(name);
    }

    public String quoteTableName(ObjectName name) {
        return renderName(name);
    }

    public String getTempTableKeyword(boolean global) throws Exception {
        // createTempTable always asks for the local form.
        return global ? "GLOBAL TEMPORARY" : "LOCAL TEMPORARY";
    }

    // ---- types ---------------------------------------------------------------------------

    protected Vector getTypeInfo() throws SQLException {
        return getTypeInfo2();
    }

    protected Vector getTypeInfo2() throws SQLException {
        return getTypeInfo3();
    }

    protected Vector getTypeInfo3() throws SQLException {
        return getDataTypes();
    }

    protected Vector getDataTypes() throws SQLException {
        return loadTypeInfo();
    }

    /**
     * The types the database's driver lists; CREATE_PARAMS "LENGTH" or "PRECISION" gives a format
     * "NAME({0})", "PRECISION,SCALE" gives "NAME({0},{1})".
     */
    protected Vector loadTypeInfo() throws SQLException {
        Vector types = new Vector();
        try (ResultSet rs = this.connection.getMetaData().getTypeInfo()) {
            while (rs.next()) {
                TypeInfoRecord r = new TypeInfoRecord();
                r.typeName = rs.getString("TYPE_NAME");
                r.dataType = rs.getInt("DATA_TYPE");
                // PRECISION is read as a long and capped at Integer.MAX_VALUE so a large driver
                // value does not wrap when cast.
                r.precision = (int) Math.min(Integer.MAX_VALUE, rs.getLong("PRECISION"));
                r.createParams = rs.getString("CREATE_PARAMS");
                r.localTypeName = rs.getString("LOCAL_TYPE_NAME");
                String params = SettingsUtil.toLower(r.createParams);
                // The check is case-insensitive. "precision,scale" gives "DECIMAL({0},{1})", "max
                // length" gives "VARCHAR({0})", and null or anything else gives the bare name. Any
                // comma selects the two-value form.
                r.createFormat = r.typeName + (params == null || !params.matches(".*(length|precision).*") ? "" : params.contains(",") ? "({0},{1})" : "({0})");
                types.add(r);
            }
        }
        return types;
    }

    private Vector types() throws SQLException {
        // The list is read once per dialect. A failed read is not cached, so the next call tries
        // again.
        if (this.typeInfo == null) {
            this.typeInfo = getTypeInfo();
        }
        return this.typeInfo;
    }

    /** The type code of the type name in the type list, else the given code. */
    protected int mapType(String typeName, int dataType) {
        try {
            for (Object o : types()) {
                // The name comparison ignores case, and the first listed match wins.
                if (SettingsUtil.equalsIgnoreCase(((TypeInfoRecord) o).typeName, typeName)) {
                    return ((TypeInfoRecord) o).getTypeCode();
                }
            }
        } catch (SQLException e) {
            // When the list cannot be read, this is logged at level 2 and the given code is
            // returned.
            log(2, "Unable to read the type list: {0}", new Object[] { SettingsUtil.describe(e) });
        }
        return dataType;
    }

    /**
     * The first type of the list with the column's type code, else with it as base code, else the
     * same for a kindred code (NUMERIC for DECIMAL, BOOLEAN for BIT, ...), else VARCHAR. Of the
     * types of one code, the first whose size holds the column's length is taken. Its create format
     * is filled with the length, or the precision and scale (the type's defaults when the column
     * has none), kept within the type's size.
     */
    public String getCreateType(ColumnInfo2 column) throws Exception {
        Vector types = types();
        TypeInfoRecord r = pick(types, column, column.getDataType());
        for (int code : kindred(column.getDataType())) {
            // A kindred code is tried only while nothing has been found, in the order kindred
            // lists them.
            r = r != null ? r : pick(types, column, code);
        }
        // Every kindred list ends in VARCHAR, so this line is reached only when no type of the
        // column's code, any kindred code or VARCHAR is listed. The list's first type is then
        // used.
        r = r != null ? r : (TypeInfoRecord) types.get(0);
        String format = r.createFormat != null ? r.createFormat : r.typeName;
        // A format with no placeholder is a type that takes no length or precision, so the
        // column's size is ignored.
        if (!format.contains("{")) {
            return format;
        }
        int size = r.getSize();
        String params = SettingsUtil.toLower(r.getCreateParams());
        if (params != null && params.contains("precision")) {
            boolean given = column.getPrecision() > 0;
            // The scale comes from the column only when the column gives a precision. Example:
            // precision 50 on a type of size 38 renders 38; no precision, no default and size 38
            // renders (38,0). A size of 0 or less means no cap, and the scale is never capped.
            int precision = given ? column.getPrecision() : r.defaultPrecision != null ? Integer.parseInt(r.defaultPrecision) : size;
            int scale = given ? column.getScale() : r.defaultScale != null ? Integer.parseInt(r.defaultScale) : 0;
            return SettingsUtil.format(format, new Object[] { size > 0 ? Math.min(precision, size) : precision, scale });
        }
        // Example: column length 10000 on a type of size 4000 gives 4000, and length 0 gives 4000.
        // The second argument 0 is unused by a "({0})" format.
        int length = column.getLength() > 0 ? column.getLength() : size;
        return SettingsUtil.format(format, new Object[] { size > 0 ? Math.min(length, size) : length, 0 });
    }

    /**
     * Pass 0 matches on the type code and pass 1 on the base code. A match is returned at once if
     * it takes no length, has no known size, or its size holds the column's length. Otherwise the
     * first match that is too small is returned at the end of its pass. The next pass runs only
     * when nothing matched.
     */
    private static TypeInfoRecord pick(Vector types, ColumnInfo2 column, int code) {
        for (int pass = 0; pass < 2; pass++) {
            TypeInfoRecord found = null;
            for (Object o : types) {
                TypeInfoRecord r = (TypeInfoRecord) o;
                if ((pass == 0 ? r.getTypeCode() : r.getBaseCode()) == code) {
                    String params = SettingsUtil.toLower(r.getCreateParams());
                    if (params == null || !params.contains("length") || r.getSize() <= 0 || r.getSize() >= column.getLength()) {
                        return r;
                    }
                    found = found != null ? found : r;
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Every list ends in VARCHAR, the last kindred code getCreateType tries.
     */
    private static int[] kindred(int code) {
        switch (code) {
        case Types.NUMERIC:
            return new int[] { Types.DECIMAL, Types.VARCHAR };
        case Types.DECIMAL:
            return new int[] { Types.NUMERIC, Types.VARCHAR };
        case Types.BIT:
            return new int[] { Types.BOOLEAN, Types.VARCHAR };
        case Types.BOOLEAN:
            return new int[] { Types.BIT, Types.VARCHAR };
        case Types.TINYINT:
        case Types.SMALLINT:
            return new int[] { Types.SMALLINT, Types.INTEGER, Types.VARCHAR };
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
            return new int[] { Types.FLOAT, Types.DOUBLE, Types.VARCHAR };
        case Types.TIMESTAMP_WITH_TIMEZONE:
            return new int[] { Types.TIMESTAMP, Types.VARCHAR };
        case Types.BINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            return new int[] { Types.VARBINARY, Types.VARCHAR };
        default:
            return new int[] { Types.VARCHAR };
        }
    }

    // ---- columns -------------------------------------------------------------------------

    /** The table's columns without those the hidden-column filter drops. */
    public ColumnInfo2[] getColumns(String catalog, String schema, String table, String columnName) throws Exception {
        ColumnInfo2[] columns = getColumnInfos(catalog, schema, table, columnName);
        ColumnFilter filter = getHiddenColumnFilter();
        // getHiddenColumnFilter gives null unless a dialect overrides it, so by default all
        // columns are returned.
        if (filter == null) {
            return columns;
        }
        ColumnFilterContext filterContext = new ColumnFilterContext(columns);
        filter.filterColumns(filterContext);
        return filterContext.filteredColumns;
    }

    public ColumnInfo2[] getColumnInfos(String catalog, String schema, String table, String columnName) throws Exception {
        return getColumns2(catalog, schema, table, columnName);
    }

    /** The columns the database's JDBC metadata lists (none when the table does not exist). */
    public ColumnInfo2[] getColumns2(String catalog, String schema, String table, String columnName) throws Exception {
        checkOpen();
        DatabaseMetaData md = this.connection.getMetaData();
        Set<String> keys = new HashSet<String>();
        // Primary keys are read first so each column can be marked; they are keyed as
        // "table.column".
        try (ResultSet rs = md.getPrimaryKeys(catalog, schema, table)) {
            while (rs.next()) {
                keys.add(rs.getString("TABLE_NAME") + "." + rs.getString("COLUMN_NAME"));
            }
        }
        List<ColumnInfo2> columns = new ArrayList<ColumnInfo2>();
        try (ResultSet rs = md.getColumns(catalog, schema, table, columnName)) {
            while (rs.next()) {
                String tableName = rs.getString("TABLE_NAME");
                // Metadata names are patterns in which _ and % are wildcards. This exact,
                // case-sensitive check drops rows of other tables that also match. A null table
                // keeps all rows.
                if (table != null && !table.equals(tableName)) {
                    continue;
                }
                String name = rs.getString("COLUMN_NAME");
                int size = rs.getInt("COLUMN_SIZE");
                // COLUMN_SIZE fills both size arguments. The nullable flag is false only for
                // columnNoNulls, so an unknown nullability counts as nullable. The last list pairs
                // "SystemDataType" with the driver's type name.
                columns.add(new ColumnInfo2(rs.getInt("ORDINAL_POSITION"), rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"), tableName, name,
                        rs.getInt("DATA_TYPE"), 0, size, size, rs.getInt("DECIMAL_DIGITS"), "YES".equals(rs.getString("IS_GENERATEDCOLUMN")), true,
                        false, rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls, false, keys.contains(tableName + "." + name),
                        "YES".equals(rs.getString("IS_AUTOINCREMENT")), rs.getString("REMARKS"), rs.getString("COLUMN_DEF"),
                        Arrays.asList("SystemDataType", rs.getString("TYPE_NAME"))));
            }
        }
        return columns.toArray(new ColumnInfo2[0]);
    }

    public ColumnFilter getHiddenColumnFilter() {
        return null;
    }

    // ---- SQL text ------------------------------------------------------------------------

    public String renderSql(StatementSql2 statement) throws Exception {
        // A statement that is not an SqlStatement2 throws ClassCastException here.
        return translateStatement((SqlStatement2) statement);
    }

    public String translateStatement(SqlStatement2 statement) throws Exception {
        return rewriteStatement(statement);
    }

    public String rewriteStatement(SqlStatement2 statement) throws Exception {
        return SqlFormatter.createDefault().render(statement);
    }

    public TranslatedQuery translateSelect(SelectStatement select, ObjectName table, ConversionContext context) throws Exception {
        return new TranslatedQuery(translateStatement(select));
    }

    // ---- tables --------------------------------------------------------------------------

    public void dropTable(QueryNode table, boolean sync) throws Exception {
        // IF EXISTS makes dropping a missing table succeed.
        execute(new CommandRequest(new SqlStatement("DROP TABLE IF EXISTS " + renderName(table), null, StatementType.UNKNOWN), 1), null, 0);
    }

    /**
     * Callers pass ObjectName-typed names: some dialects override this overload, EloquaDialect the
     * QueryNode one, which this one calls.
     */
    public ObjectName createTempTable(ObjectName originalTable, ObjectName tempTable, boolean dropExisting, ConversionContext context) throws Exception {
        // The casts select the QueryNode overload. A name that is not a QueryNode throws
        // ClassCastException.
        return createTempTable((QueryNode) originalTable, (QueryNode) tempTable, dropExisting, context);
    }

    /** A temp table with the columns of the original (getTempTableKeyword), dropped first if asked. */
    public QueryNode createTempTable(QueryNode originalTable, QueryNode tempTable, boolean dropExisting, ConversionContext context) throws Exception {
        // Quotes are stripped from each part so that renderName quotes it exactly once. Example:
        // "T1" becomes T1, which then renders as "T1".
        QueryNode temp = QueryNode.create(normalize(tempTable.getCatalog()), normalize(tempTable.getSchema()), normalize(tempTable.getTable())).build();
        if (dropExisting) {
            dropTable(temp, false);
        }
        // The columns pass through the hidden-column filter. The table is always created with the
        // local temporary keyword.
        TableCreator.create(this, temp, getColumns(originalTable.getCatalog(), originalTable.getSchema(), originalTable.getTable(), null),
                getTempTableKeyword(false), null, context);
        return temp;
    }

    /**
     * Merges the rows of the temp table into the table: rows of the table that a temp row matches
     * (on the key columns, or on all columns when there are none) are replaced by the temp rows.
     */
    public void mergeTempTable(ObjectName tempTable, ObjectName table, ConversionContext context) throws Exception {
        ColumnInfo2[] columns = getColumns(table.getCatalog(), table.getSchema(), table.getTable(), null);
        StringBuilder match = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // Pass 0 takes the key columns, e.g. D."ID" = S."ID". Pass 1 runs only when there are none
        // and then matches on every column. A NULL in a match column never matches, because = is
        // not true for NULL.
        for (int pass = 0; pass < 2 && match.length() == 0; pass++) {
            for (ColumnInfo2 c : columns) {
                if (pass == 1 || TableCreator.isKeyColumn(c, context)) {
                    String q = quoteIdentifier(c.getName());
                    match.append(match.length() > 0 ? " AND " : "").append("D.").append(q).append(" = S.").append(q);
                }
            }
        }
        for (ColumnInfo2 c : columns) {
            names.append(names.length() > 0 ? ", " : "").append(quoteIdentifier(c.getName()));
        }
        String target = renderName(table);
        String source = renderName(tempTable);
        // The matched rows are deleted before the insert, so a replaced row is not left twice.
        execute(new CommandRequest(new SqlStatement("DELETE FROM " + target + " D WHERE EXISTS (SELECT 1 FROM " + source + " S WHERE " + match + ")", null,
                StatementType.UNKNOWN), 1), null, 0);
        // The columns are named from the target table, so the temp table must have columns of the
        // same names.
        execute(new CommandRequest(new SqlStatement("INSERT INTO " + target + " (" + names + ") SELECT " + names + " FROM " + source, null,
                StatementType.UNKNOWN), 1), null, 0);
    }

    /** The writer of rows into the table (BatchExecutor on this dialect); it takes no insert options. */
    public TableWriter createWriter(RowReader rows, ObjectName table, InsertOptions options) throws Exception {
        return new TableWriter(this, rows, table);
    }

    /** The alterer of column types; none by default. */
    protected SchemaAlterer createAlterer() {
        return null;
    }

    // ---- statements ----------------------------------------------------------------------

    public PreparedCommand createStatement(CommandRequest request) throws Exception {
        return new PreparedCommand(request);
    }

    /** Prepares the statement, its "@name" markers turned into "?" (quoted text is left alone). */
    public void prepare(PreparedCommand command) throws Exception {
        checkOpen();
        // Example: "SELECT '@x' FROM t WHERE b = @b" becomes "SELECT '@x' FROM t WHERE b = ?". A
        // quoted match is not replaced; its text stays pending and is copied by the next
        // appendReplacement or by appendTail. Marker names are dropped, so binding is by position
        // only.
        Matcher m = MARKERS.matcher(command.request.getText());
        StringBuffer sql = new StringBuffer();
        while (m.find()) {
            if (m.group().charAt(0) == '@') {
                m.appendReplacement(sql, "?");
            }
        }
        m.appendTail(sql);
        // The command holds the prepared statement until command.close.
        command.statement = this.connection.prepareStatement(sql.toString());
    }

    /** Binds the parameters to the markers in order (every caller lists them in marker order). */
    private void bind(PreparedCommand command, ParameterList parameters) throws Exception {
        // Null parameters bind nothing. The i-th parameter goes to marker i+1, since JDBC counts
        // from 1. A name used twice needs two parameters.
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            command.statement.setObject(i + 1, parameters.get(i).getValue());
        }
    }

    public int execute(PreparedCommand command, ParameterList parameters, int flags) throws Exception {
        bind(command, parameters);
        // A statement that yields a result set gives 0. Otherwise the JDBC update count is
        // returned, which is -1 when there is none.
        return command.statement.execute() ? 0 : command.statement.getUpdateCount();
    }

    /** Runs the statement and gives its update count. */
    public int executeCommand(CommandRequest request, ParameterList parameters, int flags) throws Exception {
        log(5, "Executing: {0}", new Object[] { request.getText() });
        PreparedCommand command = createStatement(request);
        try {
            prepare(command);
            return execute(command, parameters, flags);
        } finally {
            // The statement is closed even when prepare or execute throws.
            command.close();
        }
    }

    public int executeCommand(CommandRequest request, ParameterList parameters, int flags, ExecutionContext context, boolean passThrough)
            throws Exception {
        return executeCommand(request, parameters, flags);
    }

    public int execute(CommandRequest request, ParameterList parameters, int flags) throws Exception {
        return executeCommand(request, parameters, flags);
    }

    public QueryHandle createQuery(CommandRequest request) throws Exception {
        PreparedCommand command = createStatement(request);
        // The query stays open; whoever holds the QueryHandle closes it.
        prepare(command);
        return new QueryHandle(command);
    }

    public RowReader executeQuery(QueryHandle query, ParameterList parameters, int flags) throws Exception {
        bind(query.command, parameters);
        // This reader has no close action, so closing it leaves the query open.
        return new RowReader(query.command.statement.executeQuery(), null);
    }

    /** Runs the query; closing the reader also releases the query. */
    public RowReader executeQuery(String sql, ParameterList parameters) throws Exception {
        QueryHandle query = createQuery(new CommandRequest(new SqlStatement(sql, null, StatementType.UNKNOWN), 1));
        bind(query.command, parameters);
        return new RowReader(query.command.statement.executeQuery(), () -> query.close());
    }

    public Cursor open(CommandRequest request) throws Exception {
        checkOpen();
        log(5, "Executing: {0}", new Object[] { request.getText() });
        Statement statement = this.connection.createStatement();
        try {
            // The statement is closed here only on failure; otherwise the Cursor owns it.
            return new Cursor(statement, statement.execute(request.getText()));
        } catch (Exception e) {
            statement.close();
            throw e;
        }
    }

    public RowReader read(Cursor cursor, ReadOptions readOptions, int flags) throws Exception {
        // With no result set, the reader has no columns and no rows.
        return cursor.hasRows ? new RowReader(cursor.statement.getResultSet(), null)
                : new RowReader(new ColumnInfo2[0], Collections.<Object[]>emptyList());
    }

    // ---- log -----------------------------------------------------------------------------

    /** Logs at the driver's verbosity level (1 the least detail, 5 the most). */
    public void log(String message, int level) {
        // Levels 1 and below go to INFO and all others to FINE. Under the default logging
        // configuration only level 1 is shown.
        LOGGER.log(level <= 1 ? Level.INFO : Level.FINE, message);
    }

    public void log(int level, String message, Object[] args) {
        log(SettingsUtil.format(message, args), level);
    }

    public void logError(int level, String message, Object[] args) {
        // Always logged as WARNING, whatever the level.
        LOGGER.log(Level.WARNING, SettingsUtil.format(message, args));
    }

    public void logWithCode(int level, String code, String message, Object[] args) {
        // The text is prefixed with its code, as in "E1: message".
        LOGGER.log(Level.WARNING, code + ": " + SettingsUtil.format(message, args));
    }
}
