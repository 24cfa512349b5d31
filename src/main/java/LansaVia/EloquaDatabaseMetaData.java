package LansaVia;

import java.sql.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The metadata of a connection. The table list is the service's tables (OracleEloquaSchema and the
 * catalogue), the schema scripts' and the connection-local ones; the columns come from
 * EloquaConnection.getColumns; getTypeInfo is
 * built by TypeInfoTable. Calls on data the driver does not have give empty results or constants.
 * getTables and getColumns are also the tables sys_tables and sys_tablecolumns of the engine.
 */
public class EloquaDatabaseMetaData implements DatabaseMetaData {
  /**
   * The only schema reported; catalogs are always null.
   */
  static final String SCHEMA = "OracleEloqua";
  /**
   * The order follows JDBC's getTables layout. The rows in tables() fill these columns by
   * position.
   */
  private static final String TABLE_COLUMNS = "TABLE_CAT TABLE_SCHEM TABLE_NAME TABLE_TYPE REMARKS TYPE_CAT TYPE_SCHEM TYPE_NAME SELF_REFERENCING_COL_NAME REF_GENERATION";
  /**
   * The order follows JDBC's getColumns layout. The rows in columns() fill these columns by
   * position, so both must change together.
   */
  private static final String COLUMN_COLUMNS = "TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME DATA_TYPE:i TYPE_NAME COLUMN_SIZE:i BUFFER_LENGTH:i DECIMAL_DIGITS:i NUM_PREC_RADIX:i NULLABLE:i REMARKS COLUMN_DEF SQL_DATA_TYPE:i SQL_DATETIME_SUB:i CHAR_OCTET_LENGTH:i ORDINAL_POSITION:i IS_NULLABLE SCOPE_CATALOG SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE:i IS_AUTOINCREMENT IS_GENERATEDCOLUMN";
  private final Connection connection;
  private final EloquaConnection session;
  private final ConnectionContext context;

  public EloquaDatabaseMetaData(Connection connection, EloquaConnection session, ConnectionContext context) {
    this.connection = connection;
    this.session = session;
    this.context = context;
  }

  /** Columns "NAME" (text), "NAME:i" (int) or "NAME:b" (boolean), separated by spaces. */
  private static ColumnDef[] defs(String spec) {
    // "DATA_TYPE:i" gives an INTEGER column named DATA_TYPE. Any suffix other than i gives
    // BOOLEAN, and every column gets length 255.
    String[] names = spec.split(" ");
    ColumnDef[] defs = new ColumnDef[names.length];
    for (int i = 0; i < names.length; i++) {
      String[] p = names[i].split(":");
      defs[i] = new ColumnDef(p[0], 255, p.length == 1 ? Types.VARCHAR : p[1].equals("i") ? Types.INTEGER : Types.BOOLEAN);
    }
    return defs;
  }

  static MemoryDataTable table(String spec, List<Object[]> rows) {
    Vector data = new Vector();
    for (Object[] row : rows) {
      // Each row is copied into a Vector, the form TypeInfoTable takes.
      data.add(new Vector(Arrays.asList(row)));
    }
    return (MemoryDataTable) TypeInfoTable.buildTypeInfoTable(defs(spec), data, null);
  }

  private ResultSet result(String spec, List<Object[]> rows) {
    return new EloquaResultSet(table(spec, rows), null);
  }

  private ResultSet empty(String spec) {
    return result(spec, new ArrayList<Object[]>());
  }

  private static boolean like(String pattern, String value) {
    // A null pattern or "%" matches anything, null included. Any other pattern never matches a
    // null value.
    return pattern == null || pattern.equals("%") || (value != null && QueryEngine.like(value, pattern));
  }

  /**
   * {name, type, remarks} of every table: those OracleEloquaSchema lists (the fixed tables, custom
   * objects, forms and events), the catalogue of OracleEloquaSchema2, the scripts' tables and the
   * connection-local ones.
   */
  List<String[]> tableList() throws DriverException {
    List<String[]> list = new ArrayList<String[]>();
    // With DriverConfigOnly the service is not asked: only the catalogue, the scripts' tables and
    // the local ones are listed.
    if (!SettingsUtil.getBoolean(session.getSetting("DriverConfigOnly"), false)) {
      for (Object e : session.listTables(null, null, null)) {
        list.add(new String[] { ((SchemaEntry) e).getName(), ((SchemaEntry) e).getProperty("TableType"), ((SchemaEntry) e).getProperty("description") });
      }
    }
    for (String[] row : OracleEloquaSchema2.getDefault().getRows()) {
      // Catalogue rows give name at index 2, type at 0 and remarks at 4.
      list.add(new String[] { row[2], row[0], row[4] });
    }
    for (String name : session.getEngine().getScriptTables()) {
      list.add(new String[] { name, "TABLE", null });
    }
    for (String name : session.getEngine().getLocalTables()) {
      list.add(new String[] { name, "TABLE", null });
    }
    return list;
  }

  /** The rows of getTables. */
  MemoryDataTable tables(String schemaPattern, String tablePattern, String[] types) throws DriverException {
    List<Object[]> rows = new ArrayList<Object[]>();
    List<String> names = new ArrayList<String>();
    for (String[] t : tableList()) {
      // Null types keeps every table; an empty array keeps none.
      boolean typed = types == null;
      for (int i = 0; types != null && i < types.length; i++) {
        typed |= types[i].equalsIgnoreCase(t[1]);
      }
      // Names are compared in lower case and the first listing wins. The service's tables
      // therefore shadow catalogue, script and local tables of the same name. A schema pattern
      // that fails to match SCHEMA drops every row.
      if (typed && like(schemaPattern, SCHEMA) && like(tablePattern, t[0]) && !names.contains(t[0].toLowerCase())) {
        names.add(t[0].toLowerCase());
        rows.add(new Object[] { null, SCHEMA, t[0], t[1], t[2], null, null, null, null, null });
      }
    }
    // Sorted by type, then name, ignoring case, the order JDBC gives getTables: "TABLE.Zeta" comes
    // before "VIEW.Alpha".
    rows.sort((a, b) -> (a[3] + "." + a[2]).compareToIgnoreCase(b[3] + "." + b[2]));
    return table(TABLE_COLUMNS, rows);
  }

  /** The rows of getColumns; a table that cannot be described is left out of a listing by pattern. */
  MemoryDataTable columns(String schemaPattern, String tablePattern, String columnPattern) throws DriverException {
    List<Object[]> rows = new ArrayList<Object[]>();
    // A pattern without % or _ names exactly one table. "Contacts" is looked up directly;
    // "Custom_Object" is listed by pattern, and tables that fail are skipped.
    boolean one = tablePattern != null && !tablePattern.contains("%") && !tablePattern.contains("_");
    List<String> tables = new ArrayList<String>();
    if (one) {
      tables.add(tablePattern);
    }
    // An exact name is described without listing tables. A schema pattern that fails to match
    // lists none.
    for (Object[] t : one || !like(schemaPattern, SCHEMA) ? new ArrayList<Object[]>() : tables(schemaPattern, tablePattern, null).getRows()) {
      tables.add((String) t[2]);
    }
    for (String table : tables) {
      ColumnInfo2[] cols;
      try {
        cols = session.getColumns(table);
      } catch (DriverException e) {
        // For an exact name the error reaches the caller. Under a pattern the table is just
        // skipped.
        if (one) throw e;
        continue;
      }
      for (int i = 0; i < cols.length; i++) {
        ColumnInfo2 c = cols[i];
        if (like(columnPattern, c.getName())) {
          // The positions must match COLUMN_COLUMNS. The length also fills CHAR_OCTET_LENGTH,
          // NUM_PREC_RADIX is 10, and ORDINAL_POSITION counts from 1.
          rows.add(new Object[] { null, SCHEMA, c.getTableName(), c.getName(), c.getSqlType(), c.getTypeName(), c.getLength(), null,
              c.getScale(), 10, c.isNullable() ? columnNullable : columnNoNulls, c.getRemarks(), c.getDefaultValue(), null, null,
              c.getLength(), i + 1, c.isNullable() ? "YES" : "NO", null, null, null, null, c.isAutoIncrement() ? "YES" : "NO",
              c.isGenerated() ? "YES" : "NO" });
        }
      }
    }
    return table(COLUMN_COLUMNS, rows);
  }

  private static SQLException error(DriverException e) {
    return DriverSupport.toSqlException(e);
  }

  // ---- data ----
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    try {
      return new EloquaResultSet(tables(schemaPattern, tableNamePattern, types), null);
    } catch (DriverException e) {
      throw error(e);
    }
  }
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    try {
      return new EloquaResultSet(columns(schemaPattern, tableNamePattern, columnNamePattern), null);
    } catch (DriverException e) {
      throw error(e);
    }
  }
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    try {
      ColumnInfo2[] cols = session.getColumns(table);
      for (ColumnInfo2 c : cols) {
        // KEY_SEQ is taken before the row is added, so the keys number 1, 2, ... in column order.
        if (c.isKey()) rows.add(new Object[] { null, SCHEMA, c.getTableName(), c.getName(), rows.size() + 1, null });
      }
    } catch (DriverException e) {
      throw error(e);
    }
    return result("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME KEY_SEQ:i PK_NAME", rows);
  }
  public ResultSet getSchemas() throws SQLException { return getSchemas(null, null); }
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    // A single row, and only when the pattern matches SCHEMA.
    if (like(schemaPattern, SCHEMA)) rows.add(new Object[] { SCHEMA, null });
    return result("TABLE_SCHEM TABLE_CATALOG", rows);
  }
  public ResultSet getCatalogs() throws SQLException { return empty("TABLE_CAT"); }
  public ResultSet getTableTypes() throws SQLException {
    return result("TABLE_TYPE", Arrays.asList(new Object[] { "TABLE" }, new Object[] { "VIEW" }));
  }
  public ResultSet getTypeInfo() throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    // Each entry is {name, SQL type, precision, literal quote}. The quote serves as both prefix
    // and suffix; numeric types have none.
    Object[][] types = { { "VARCHAR", Types.VARCHAR, 2000, "'" }, { "INTEGER", Types.INTEGER, 10, null }, { "BIGINT", Types.BIGINT, 19, null },
        { "DOUBLE", Types.DOUBLE, 15, null }, { "DECIMAL", Types.DECIMAL, 38, null }, { "BOOLEAN", Types.BOOLEAN, 1, null },
        { "TIMESTAMP", Types.TIMESTAMP, 23, "'" }, { "DATE", Types.DATE, 10, "'" }, { "TIME", Types.TIME, 8, "'" } };
    for (Object[] t : types) {
      // MAXIMUM_SCALE is 38 for DECIMAL and 0 for every other type.
      rows.add(new Object[] { t[0], t[1], t[2], t[3], t[3], null, typeNullable, false, typeSearchable, false, false, false,
          t[0], 0, t[1].equals(Types.DECIMAL) ? 38 : 0, null, null, 10 });
    }
    return result("TYPE_NAME DATA_TYPE:i PRECISION:i LITERAL_PREFIX LITERAL_SUFFIX CREATE_PARAMS NULLABLE:i CASE_SENSITIVE:b SEARCHABLE:i UNSIGNED_ATTRIBUTE:b FIXED_PREC_SCALE:b AUTO_INCREMENT:b LOCAL_TYPE_NAME MINIMUM_SCALE:i MAXIMUM_SCALE:i SQL_DATA_TYPE:i SQL_DATETIME_SUB:i NUM_PREC_RADIX:i", rows);
  }

  // ---- empty results ----
  public ResultSet getProcedures(String c, String s, String p) throws SQLException { return empty("PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME REMARKS PROCEDURE_TYPE:i SPECIFIC_NAME"); }
  public ResultSet getProcedureColumns(String c, String s, String p, String col) throws SQLException { return empty("PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME COLUMN_NAME COLUMN_TYPE:i DATA_TYPE:i TYPE_NAME"); }
  public ResultSet getColumnPrivileges(String c, String s, String t, String col) throws SQLException { return empty("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE"); }
  public ResultSet getTablePrivileges(String c, String s, String t) throws SQLException { return empty("TABLE_CAT TABLE_SCHEM TABLE_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE"); }
  public ResultSet getBestRowIdentifier(String c, String s, String t, int scope, boolean nullable) throws SQLException { return empty("SCOPE:i COLUMN_NAME DATA_TYPE:i TYPE_NAME"); }
  public ResultSet getVersionColumns(String c, String s, String t) throws SQLException { return empty("SCOPE:i COLUMN_NAME DATA_TYPE:i TYPE_NAME"); }
  public ResultSet getImportedKeys(String c, String s, String t) throws SQLException { return empty("PKTABLE_CAT PKTABLE_SCHEM PKTABLE_NAME PKCOLUMN_NAME FKTABLE_CAT FKTABLE_SCHEM FKTABLE_NAME FKCOLUMN_NAME KEY_SEQ:i"); }
  /**
   * Exported keys share the imported keys' empty result.
   */
  public ResultSet getExportedKeys(String c, String s, String t) throws SQLException { return getImportedKeys(c, s, t); }
  /**
   * Cross references give the same empty result, whatever tables are named.
   */
  public ResultSet getCrossReference(String pc, String ps, String pt, String fc, String fs, String ft) throws SQLException { return getImportedKeys(pc, ps, pt); }
  public ResultSet getIndexInfo(String c, String s, String t, boolean unique, boolean approximate) throws SQLException { return empty("TABLE_CAT TABLE_SCHEM TABLE_NAME NON_UNIQUE:b INDEX_QUALIFIER INDEX_NAME TYPE:i ORDINAL_POSITION:i COLUMN_NAME"); }
  public ResultSet getUDTs(String c, String s, String t, int[] types) throws SQLException { return empty("TYPE_CAT TYPE_SCHEM TYPE_NAME CLASS_NAME DATA_TYPE:i REMARKS BASE_TYPE:i"); }
  public ResultSet getSuperTypes(String c, String s, String t) throws SQLException { return empty("TYPE_CAT TYPE_SCHEM TYPE_NAME SUPERTYPE_CAT SUPERTYPE_SCHEM SUPERTYPE_NAME"); }
  public ResultSet getSuperTables(String c, String s, String t) throws SQLException { return empty("TABLE_CAT TABLE_SCHEM TABLE_NAME SUPERTABLE_NAME"); }
  public ResultSet getAttributes(String c, String s, String t, String a) throws SQLException { return empty("TYPE_CAT TYPE_SCHEM TYPE_NAME ATTR_NAME DATA_TYPE:i"); }
  public ResultSet getClientInfoProperties() throws SQLException { return empty("NAME MAX_LEN:i DEFAULT_VALUE DESCRIPTION"); }
  public ResultSet getFunctions(String c, String s, String f) throws SQLException { return empty("FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME REMARKS FUNCTION_TYPE:i SPECIFIC_NAME"); }
  public ResultSet getFunctionColumns(String c, String s, String f, String col) throws SQLException { return empty("FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME COLUMN_NAME COLUMN_TYPE:i DATA_TYPE:i TYPE_NAME"); }
  public ResultSet getPseudoColumns(String c, String s, String t, String col) throws SQLException { return empty("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME DATA_TYPE:i COLUMN_SIZE:i"); }

  // ---- the driver and the data source ----
  public Connection getConnection() throws SQLException { return connection; }
  /**
   * Null when the metadata was built without a context.
   */
  public String getURL() throws SQLException { return context == null ? null : context.getUrl(); }
  public String getUserName() throws SQLException { return session.getSetting("User"); }
  public String getDatabaseProductName() throws SQLException { return "Oracle Eloqua"; }
  public String getDatabaseProductVersion() throws SQLException { return "2.0"; }
  public int getDatabaseMajorVersion() throws SQLException { return 2; }
  public int getDatabaseMinorVersion() throws SQLException { return 0; }
  public String getDriverName() throws SQLException { return "Oracle Eloqua JDBC driver"; }
  public String getDriverVersion() throws SQLException { return getDriverMajorVersion() + "." + getDriverMinorVersion(); }
  /**
   * The driver version reads 0.0 when no context or driver is set.
   */
  public int getDriverMajorVersion() { return context == null || context.getDriver() == null ? 0 : context.getDriver().getMajorVersion(); }
  public int getDriverMinorVersion() { return context == null || context.getDriver() == null ? 0 : context.getDriver().getMinorVersion(); }
  public int getJDBCMajorVersion() throws SQLException { return 4; }
  public int getJDBCMinorVersion() throws SQLException { return 2; }
  public int getSQLStateType() throws SQLException { return sqlStateSQL; }
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Unwraps only to interfaces this class itself implements; it wraps nothing.
    if (iface.isInstance(this)) return iface.cast(this);
    throw new SQLException("Not a wrapper for " + iface.getName());
  }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }

  // ---- constants ----
  public boolean allProceduresAreCallable() throws SQLException { return false; }
  public boolean allTablesAreSelectable() throws SQLException { return true; }
  public boolean isReadOnly() throws SQLException { return false; }
  public boolean nullsAreSortedHigh() throws SQLException { return false; }
  public boolean nullsAreSortedLow() throws SQLException { return true; }
  public boolean nullsAreSortedAtStart() throws SQLException { return false; }
  public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
  public boolean usesLocalFiles() throws SQLException { return false; }
  public boolean usesLocalFilePerTable() throws SQLException { return false; }
  public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
  public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
  public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
  public boolean storesMixedCaseIdentifiers() throws SQLException { return true; }
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return true; }
  public String getIdentifierQuoteString() throws SQLException { return "\""; }
  public String getSQLKeywords() throws SQLException { return "LIMIT,OFFSET,TOP,EXEC"; }
  public String getNumericFunctions() throws SQLException { return ""; }
  public String getStringFunctions() throws SQLException { return ""; }
  public String getSystemFunctions() throws SQLException { return ""; }
  public String getTimeDateFunctions() throws SQLException { return ""; }
  /**
   * A single backslash escapes % and _ in patterns, although columns() treats any name containing
   * them as a pattern.
   */
  public String getSearchStringEscape() throws SQLException { return "\\"; }
  public String getExtraNameCharacters() throws SQLException { return ""; }
  public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
  public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
  public boolean supportsColumnAliasing() throws SQLException { return true; }
  public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
  public boolean supportsConvert() throws SQLException { return false; }
  public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
  public boolean supportsTableCorrelationNames() throws SQLException { return true; }
  public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
  public boolean supportsExpressionsInOrderBy() throws SQLException { return false; }
  public boolean supportsOrderByUnrelated() throws SQLException { return true; }
  public boolean supportsGroupBy() throws SQLException { return true; }
  public boolean supportsGroupByUnrelated() throws SQLException { return true; }
  public boolean supportsGroupByBeyondSelect() throws SQLException { return true; }
  public boolean supportsLikeEscapeClause() throws SQLException { return false; }
  public boolean supportsMultipleResultSets() throws SQLException { return false; }
  public boolean supportsMultipleTransactions() throws SQLException { return false; }
  public boolean supportsNonNullableColumns() throws SQLException { return true; }
  public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
  public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
  public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
  public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
  public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
  public boolean supportsANSI92FullSQL() throws SQLException { return false; }
  public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
  public boolean supportsOuterJoins() throws SQLException { return false; }
  public boolean supportsFullOuterJoins() throws SQLException { return false; }
  public boolean supportsLimitedOuterJoins() throws SQLException { return false; }
  public String getSchemaTerm() throws SQLException { return "schema"; }
  public String getProcedureTerm() throws SQLException { return "procedure"; }
  public String getCatalogTerm() throws SQLException { return "catalog"; }
  public boolean isCatalogAtStart() throws SQLException { return true; }
  public String getCatalogSeparator() throws SQLException { return "."; }
  public boolean supportsSchemasInDataManipulation() throws SQLException { return false; }
  public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
  public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
  public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
  public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
  public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
  public boolean supportsPositionedDelete() throws SQLException { return false; }
  public boolean supportsPositionedUpdate() throws SQLException { return false; }
  public boolean supportsSelectForUpdate() throws SQLException { return false; }
  public boolean supportsStoredProcedures() throws SQLException { return true; }
  public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
  public boolean supportsSubqueriesInExists() throws SQLException { return false; }
  public boolean supportsSubqueriesInIns() throws SQLException { return true; }
  public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
  public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
  public boolean supportsUnion() throws SQLException { return false; }
  public boolean supportsUnionAll() throws SQLException { return false; }
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return true; }
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return true; }
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return true; }
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return true; }
  /**
   * For the getMax* methods, 0 means no known limit, as JDBC defines.
   */
  public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
  public int getMaxCharLiteralLength() throws SQLException { return 0; }
  public int getMaxColumnNameLength() throws SQLException { return 0; }
  public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
  public int getMaxColumnsInIndex() throws SQLException { return 0; }
  public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
  public int getMaxColumnsInSelect() throws SQLException { return 0; }
  public int getMaxColumnsInTable() throws SQLException { return 0; }
  public int getMaxConnections() throws SQLException { return 0; }
  public int getMaxCursorNameLength() throws SQLException { return 0; }
  public int getMaxIndexLength() throws SQLException { return 0; }
  public int getMaxSchemaNameLength() throws SQLException { return 0; }
  public int getMaxProcedureNameLength() throws SQLException { return 0; }
  public int getMaxCatalogNameLength() throws SQLException { return 0; }
  public int getMaxRowSize() throws SQLException { return 0; }
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
  public int getMaxStatementLength() throws SQLException { return 0; }
  public int getMaxStatements() throws SQLException { return 0; }
  public int getMaxTableNameLength() throws SQLException { return 0; }
  /**
   * A SELECT reads a single table.
   */
  public int getMaxTablesInSelect() throws SQLException { return 1; }
  public int getMaxUserNameLength() throws SQLException { return 0; }
  public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_NONE; }
  public boolean supportsTransactions() throws SQLException { return false; }
  /**
   * Transactions are not supported; only TRANSACTION_NONE is reported.
   */
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return level == Connection.TRANSACTION_NONE; }
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
  /**
   * Forward-only and scroll-insensitive results are reported as supported; scroll-sensitive ones
   * are not.
   */
  public boolean supportsResultSetType(int type) throws SQLException { return type != ResultSet.TYPE_SCROLL_SENSITIVE; }
  /**
   * Only read-only concurrency, for any result type.
   */
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return concurrency == ResultSet.CONCUR_READ_ONLY; }
  public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
  public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
  public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
  public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
  public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
  public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
  public boolean updatesAreDetected(int type) throws SQLException { return false; }
  public boolean deletesAreDetected(int type) throws SQLException { return false; }
  public boolean insertsAreDetected(int type) throws SQLException { return false; }
  public boolean supportsBatchUpdates() throws SQLException { return true; }
  public boolean supportsSavepoints() throws SQLException { return false; }
  public boolean supportsNamedParameters() throws SQLException { return false; }
  public boolean supportsMultipleOpenResults() throws SQLException { return false; }
  public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
  public boolean supportsResultSetHoldability(int holdability) throws SQLException { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
  public int getResultSetHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
  public boolean locatorsUpdateCopy() throws SQLException { return false; }
  public boolean supportsStatementPooling() throws SQLException { return false; }
  public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
  public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
}
