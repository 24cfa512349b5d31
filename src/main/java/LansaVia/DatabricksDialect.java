/*
 * Adapts the generic SQL dialect to Databricks. It rewrites CREATE TABLE and ALTER TABLE ... ADD
 * statements, describes the column types the server accepts, and adjusts insert options before a
 * writer is built. During init it first decides whether TIMESTAMP_NTZ is supported, either from
 * the httppath property or from the server version, and only then builds the type table, which
 * reads that result. The server version comes from a SELECT VERSION() query and is cached on the
 * instance.
 */
package LansaVia;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * Provides SQL dialect functionality for Databricks.
 */
public class DatabricksDialect extends AbstractDialect {
  /**
   * Set in init and read by getTypeInfo to decide whether a TIMESTAMP_NTZ record is added; stays
   * false until init has run.
   */
  private boolean ntzSupported = false;

  public DatabricksDialect(ConnectionSettings2 connectionSettings) {
    super(connectionSettings);
  }

  @Override
  protected void init(boolean startTransaction) throws Exception {
    super.init(startTransaction);
    // Must be set before the next line, because getTypeInfo reads ntzSupported and would otherwise
    // leave out the TIMESTAMP_NTZ entry.
    ntzSupported = this.usesModernApi();
    typeInfo = getTypeInfo();
  }

  @Override
  public DialectOptions newQuery() {
    // Each query gets options with enabled switched on, and the same object is also kept in the
    // options field.
    options = super.newQuery();
    options.enabled = true;
    return options;
  }

  @Override
  public String translateStatement(SqlStatement2 statement) throws Exception {
    // CREATE TABLE takes its own path. The modifier is dropped for temporary tables, the optional
    // statementHandler is given a wrapped statement, and a StatementTransformer built on the table
    // produces the SQL instead of the base translator.
    if (statement instanceof CreateTableStatement) {
      CreateTableStatement create = (CreateTableStatement) statement;
      String type = create.getModifier();
      // Temporary tables are created as regular tables.
      if (SettingsUtil.equalsIgnoreCase(type, "TEMP") || SettingsUtil.equalsIgnoreCase(type, "TEMPORARY")) {
        create.setModifier("");
      }
      SqlStatement sql = new SqlStatement(statement);
      // The handler is skipped when none is set, and its effect reaches the output only through
      // the statement it was handed.
      if (statementHandler != null) {
        statementHandler.handle(sql);
      }
      StatementBuilder bld = new StatementBuilder(context);
      bld.setTable(statement.getTable());
      StatementTransformer transformer = StatementTransformer.create(bld);
      transformer.setContext(context);
      return transformer.transform(statement);
    }
    if (statement instanceof AlterTableStatement) {
      AlterTableStatement alter = (AlterTableStatement) statement;
      // Only ADD COLUMN actions are rewritten; other ALTER actions and all other statements fall
      // through to the base translation at the end.
      if (alter.getAction().getActionType() == AlterActionType.ADD_COLUMN) {
        String sql = super.translateStatement(alter);
        // The search runs on an upper-cased copy so any case of ADD matches, while the pieces are
        // cut from the original text to keep its case.
        String str = sql.toUpperCase();
        // Rewrites "ADD ..." as "ADD COLUMN (...)".
        if (str.indexOf(" ADD ") > 0) {
          int pos = str.indexOf(" ADD ");
          // For example, ALTER TABLE t ADD c INT puts pos at the space before ADD, pos + 5 points
          // just past "ADD ", and the result is ALTER TABLE t ADD COLUMN (c INT). Without " ADD "
          // the statement is translated again by the last line.
          return sql.substring(0, pos + 5) + "COLUMN (" + sql.substring(pos + 5) + ")";
        }
      }
    }
    return super.translateStatement(statement);
  }

  /**
   * Returns true without contacting the server when httppath contains "endpoints" or "warehouses";
   * otherwise it falls back to the cached or freshly fetched server version.
   */
  private boolean usesModernApi() throws Exception {
    String propVal = getProperties().get("httppath");
    if (!SettingsUtil.isNullOrEmpty(propVal) && (propVal.contains("endpoints") || propVal.contains("warehouses"))) {
      return true;
    } else {
      ServerVersion version = getServerVersion();
      // 3.4 and any later version pass. A null version, such as one from a failed lookup, gives
      // false.
      return version != null && (version.major > 3 || version.major == 3 && version.minor >= 4);
    }
  }

  /**
   * True for a non-empty string that SettingsUtil.textEquals matches against "databricks" or the
   * driver class name given; null or empty input gives false.
   */
  public static boolean isDatabricksUrl(String connectionString) {
    return !SettingsUtil.isNullOrEmpty(connectionString) && (SettingsUtil.textEquals(connectionString, "databricks") || SettingsUtil.textEquals(connectionString, "cdata.jdbc.databricks.DatabricksDriver"));
  }

  @Override
  protected Vector getTypeInfo() throws SQLException {
    Vector types = new Vector();

    TypeInfoRecord rec = new TypeInfoRecord();
    rec.typeName = "VARCHAR";
    rec.dataType = Types.VARCHAR;
    rec.columnSize = Integer.MAX_VALUE;
    rec.createFormat = "VARCHAR({0})";
    rec.createParams = "length";
    rec.genericName = "VARCHAR";
    rec.fixedLength = false;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    // STRING is listed under JDBC CHAR with VARCHAR as its base type, yet columns are created as
    // CHAR({0}) with a length parameter.
    rec = new TypeInfoRecord();
    rec.typeName = "STRING";
    rec.baseType = Types.VARCHAR;
    rec.dataType = Types.CHAR;
    rec.columnSize = Integer.MAX_VALUE;
    rec.createFormat = "CHAR({0})";
    rec.createParams = "length";
    rec.genericName = "CHAR";
    rec.fixedLength = false;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    rec = new TypeInfoRecord();
    rec.typeName = "BIT";
    rec.dataType = Types.BOOLEAN;
    rec.columnSize = 1;
    rec.createFormat = "BIT";
    rec.createParams = null;
    rec.genericName = "BIT";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    // BINARY appears twice, once for JDBC BINARY and once for VARBINARY, and both are created as
    // plain BINARY with no length.
    rec = new TypeInfoRecord();
    rec.typeName = "BINARY";
    rec.dataType = Types.BINARY;
    rec.columnSize = Integer.MAX_VALUE;
    rec.createFormat = "BINARY";
    rec.createParams = null;
    rec.genericName = "BINARY";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    rec = new TypeInfoRecord();
    rec.typeName = "BINARY";
    rec.dataType = Types.VARBINARY;
    rec.columnSize = Integer.MAX_VALUE;
    rec.createFormat = "BINARY";
    rec.createParams = null;
    rec.genericName = "VARBINARY";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    rec = new TypeInfoRecord();
    rec.typeName = "BIGINT";
    rec.dataType = Types.BIGINT;
    rec.columnSize = 19;
    rec.createFormat = "BIGINT";
    rec.createParams = null;
    rec.genericName = "BIGINT";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    rec = new TypeInfoRecord();
    rec.typeName = "INTEGER";
    rec.dataType = Types.INTEGER;
    rec.columnSize = 10;
    rec.createFormat = "INTEGER";
    rec.createParams = null;
    rec.genericName = "INTEGER";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    rec = new TypeInfoRecord();
    rec.typeName = "SMALLINT";
    rec.dataType = Types.SMALLINT;
    rec.columnSize = 5;
    rec.createFormat = "SMALLINT";
    rec.createParams = null;
    rec.genericName = "SMALLINT";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    rec = new TypeInfoRecord();
    rec.typeName = "FLOAT";
    rec.dataType = Types.FLOAT;
    rec.columnSize = 24;
    rec.createFormat = "FLOAT";
    rec.createParams = null;
    rec.genericName = "FLOAT";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    rec = new TypeInfoRecord();
    rec.typeName = "DOUBLE";
    rec.dataType = Types.DOUBLE;
    rec.columnSize = 53;
    rec.createFormat = "DOUBLE";
    rec.createParams = null;
    rec.genericName = "DOUBLE";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    // Its create format takes precision and scale, with 38 and 0 recorded as the maximum precision
    // and scale and also as the defaults; unlike the other numeric records it is not a default
    // mapping.
    rec = new TypeInfoRecord();
    rec.typeName = "DECIMAL";
    rec.dataType = Types.DECIMAL;
    rec.columnSize = 38;
    rec.createFormat = "DECIMAL({0},{1})";
    rec.createParams = "precision, scale";
    rec.genericName = "DECIMAL";
    rec.fixedLength = true;
    rec.defaultMapping = false;
    rec.maxPrecision = "38";
    rec.maxScale = "0";
    rec.defaultPrecision = "38";
    rec.defaultScale = "0";
    types.add(rec);

    rec = new TypeInfoRecord();
    rec.typeName = "DATE";
    rec.dataType = Types.DATE;
    rec.columnSize = 3;
    rec.createFormat = "DATE";
    rec.createParams = null;
    rec.genericName = "DATE";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    rec = new TypeInfoRecord();
    rec.typeName = "TIME";
    rec.dataType = Types.TIME;
    rec.columnSize = 5;
    rec.createFormat = "TIME";
    rec.createParams = null;
    rec.genericName = "TIME";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    // JDBC TIMESTAMP appears here only as baseType; dataType holds a number that is not a
    // java.sql.Types constant, and the generic name is TIMESTAMP_TZ.
    rec = new TypeInfoRecord();
    rec.typeName = "TIMESTAMP";
    rec.dataType = 132184;
    rec.baseType = Types.TIMESTAMP;
    rec.columnSize = 8;
    rec.createFormat = "TIMESTAMP";
    rec.createParams = null;
    rec.genericName = "TIMESTAMP_TZ";
    rec.fixedLength = true;
    rec.defaultMapping = true;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    // Without NTZ support no record has dataType Types.TIMESTAMP; only the record above carries
    // it, as its base type.
    if (ntzSupported) {
      // TIMESTAMP_NTZ is only offered when the server supports it.
      rec = new TypeInfoRecord();
      rec.typeName = "TIMESTAMP_NTZ";
      rec.dataType = Types.TIMESTAMP;
      rec.baseType = Types.TIMESTAMP;
      rec.columnSize = 8;
      rec.createFormat = "TIMESTAMP_NTZ";
      rec.createParams = null;
      rec.genericName = "TIMESTAMP";
      rec.fixedLength = true;
      rec.defaultMapping = true;
      rec.maxPrecision = null;
      rec.maxScale = null;
      types.add(rec);
    }

    // UUID is variable length with column size 16 and is not a default mapping.
    rec = new TypeInfoRecord();
    rec.typeName = "UUID";
    rec.dataType = 66647;
    rec.columnSize = 16;
    rec.createFormat = "UUID";
    rec.createParams = null;
    rec.genericName = "UUID";
    rec.fixedLength = false;
    rec.defaultMapping = false;
    rec.maxPrecision = null;
    rec.maxScale = null;
    types.add(rec);

    return types;
  }

  @Override
  public ServerVersion getServerVersion() throws Exception {
    if (serverVersion == null) {
      serverVersion = fetchServerVersion();
    }
    return serverVersion;
  }

  /**
   * Reads the first column of the first row and parses major and minor from its first five
   * characters. For example, "3.4.1-x" gives "3.4.1", which splits on dots into 3 and 4. Any
   * exception, such as a string shorter than five characters or a non-numeric part, is logged and
   * yields null, and so does an empty result.
   */
  private ServerVersion fetchServerVersion() throws ProviderException {
    QueryHandle query = null;
    RowReader result = null;
    try {
      query = createQuery(new CommandRequest(SqlStatement.parse("SELECT VERSION();"), 1));
      result = executeQuery(query, null, 0);
      if (result.next()) {
        String version = (String) result.getValue(0);
        log(5, "Current server version: {0}", new Object[]{version});
        String[] parts = SettingsUtil.split(version.substring(0, 5), ".");
        return new ServerVersion(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
      }
      return null;
    } catch (Exception e) {
      log(2, "Getting Databricks version is failed. error: {0}", new Object[]{SettingsUtil.describe(e)});
      return null;
    } finally {
      // Result and query are closed in separate try blocks, so a failure closing one still closes
      // the other and never replaces the returned value.
      try {
        if (result != null) {
          result.close();
        }
      } catch (Exception exception) {
      }
      try {
        if (query != null) {
          query.close();
        }
      } catch (Exception exception) {
      }
    }
  }

  @Override
  public TableWriter createWriter(RowReader t, ObjectName table, InsertOptions insertOptions) throws Exception {
    // The changes below are made on the object returned by copy(), and that object is what reaches
    // the base writer.
    InsertOptions options = insertOptions.copy();
    // In mode 1, flags 32 and 16 are cleared with masks -33 and -17, the bitwise complements of 32
    // and 16, and a warning is logged for each flag that was set.
    if (options.isMode(1)) {
      if (options.hasFlag(32)) {
        options.flags &= -33;
        this.logWithCode(2, MessageCode.COLUMN_ALTERATION.format(getDataSourceName()), "The column data type alteration is disabled.", new Object[0]);
      }
      if (options.hasFlag(16)) {
        options.flags &= -17;
        this.logWithCode(2, MessageCode.COLUMN_ALTERATION.format(getDataSourceName()), "The column size alteration is disabled.", new Object[0]);
      }
    }
    // Bulk values switch on the bulk mode.
    if (options.bulkMode == 0 && options.bulkValues != null && options.bulkValues.length > 0) {
      options.bulkMode = 1;
    }
    return super.createWriter(t, table, options);
  }
}
