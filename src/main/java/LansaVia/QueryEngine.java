/*
 * Turns a parsed SQL statement into rows by running a table's or procedure's script in an
 * ExecutionContext, then evaluating the rest of the statement in memory. execute sends a SELECT to
 * select, runs an EXEC's procedure script and returns every column it pushed, and runs INSERT,
 * UPDATE or DELETE under an operation name, counting the affected rows. getColumns gives every
 * check and result its column list and caches it per lower-case table name; putTable adds
 * connection-local tables that select reads before any script and drops their cached columns. The
 * list of bundled scripts is built once and shared by every engine through a synchronized static
 * method.
 */
package LansaVia;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.regex.Pattern;

/**
 * The query engine of a connection. A statement on a table runs the table's schema script: the
 * user's {Location}/{Table}.rsd when Location names a folder, else the resource
 * /LansaVia/schema/{Table}.rsd, else _dynamic.rsd for the tables whose columns the service gives.
 * The script's rsb:call reaches its operation by registered name with the inputs operation
 * (eloquaSearch, eloquaAppendRow, eloquaUpdateRow, eloquaDeleteRow or the procedure's name),
 * tableName, elementName and the connection's settings, and the attributes connection and query.
 * The engine applies the full WHERE, grouping and aggregates, ORDER BY, OFFSET/LIMIT and the
 * column list to the rows the script pushes; a WHERE part the request applied already is applied
 * again, which changes nothing.
 */
public class QueryEngine {
  /**
   * The slashes at both ends matter to resources(): substring(1) matches jar entry names, which
   * have no leading slash, and length() - 1 (16) strips the prefix, so
   * "LansaVia/schema/Contact.rsd" gives "Contact.rsd".
   */
  static final String SCHEMA_FOLDER = "/LansaVia/schema/";
  /**
   * Used only when resources() lists it; otherwise a name without its own script is an unknown
   * table or procedure.
   */
  private static final String DYNAMIC = "_dynamic.rsd";
  /**
   * Tables that fall back to the dynamic script even when no prefix in isDynamic matches.
   */
  private static final String[] DYNAMIC_TABLES = { "Contact", "Account", "Campaign", "ContactSegmentData", "CampaignResponses" };
  /**
   * Null until the first resources() call, then never null again, so a failed listing is not
   * retried.
   */
  private static List<String> resources;

  private final EloquaConnection connection;
  private final ConnectionSettings settings;
  /**
   * Keyed by lower-case table name; putTable evicts its entry so a replaced local table is not
   * shadowed by stale columns.
   */
  private final Hashtable<String, ColumnInfo2[]> columnCache = new Hashtable<String, ColumnInfo2[]>();
  /** The connection-local tables of putTable: name in lower case to {ColumnInfo2[], List of Scope, name}. */
  private final Hashtable<String, Object[]> localTables = new Hashtable<String, Object[]>();

  /**
   * Keeps references only; the settings are read again on each script run, folder listing and
   * dynamic-name check.
   */
  public QueryEngine(EloquaConnection connection, ConnectionSettings settings) {
    this.connection = connection;
    this.settings = settings;
  }

  /** Runs the statement: a DataTable for a SELECT or EXEC, else the affected-row count (Integer). */
  public Object execute(SqlStatement statement) throws DriverException {
    // The parsed node decides the path; the SqlStatement wrapper is also handed on as the script's
    // query attribute.
    SqlStatement2 s = statement.getStatement();
    if (s instanceof SelectNode) {
      return select((SelectNode) s, statement);
    }
    // procedure=true lets an unknown name fall back to the dynamic script; the procedure name is
    // the operation and the EXEC arguments become script inputs.
    if (s instanceof ExecuteStatement) {
      ExecutionContext ctx = run(findScript(s.getTableName(), true), s.getTableName(), statement, s.getColumns());
      // The columns the script declared while it ran; an empty list makes source() derive them
      // from the names found in the rows.
      ColumnInfo2[] cols = new ColumnInfo2[ctx.getColumns().size()];
      for (int i = 0; i < cols.length; i++) {
        cols[i] = column(i, s.getTableName(), (Scope) ctx.getColumns().get(i));
      }
      Object[] src = source(cols, ctx.getRows());
      // An EXEC result has every column and row, with no WHERE, ordering or limits.
      return select((ColumnInfo2[]) src[0], (List<Scope>) src[1]);
    }
    String op = s instanceof InsertStatement ? "eloquaAppendRow" : s instanceof UpdateStatement ? "eloquaUpdateRow"
        : s instanceof DeleteStatement ? "eloquaDeleteRow" : null;
    if (op == null) {
      // The error names the first word of the SQL text, e.g. "MERGE" for a MERGE statement.
      throw ErrorMessages.newError("The keyword '{0}' is not supported.", statement.getSql().trim().split("\\s+")[0]);
    }
    // procedure=false, so only a table with a script or a dynamic name qualifies.
    String[] script = findScript(s.getTableName(), false);
    ColumnInfo2[] cols = getColumns(s.getTableName());
    // Column names and the WHERE are checked against the table before the service is called, so a
    // misspelt column fails early; a null WHERE passes check untouched.
    for (Column c : s.getColumns()) {
      check((SelectItem) c, cols, null);
    }
    check(s.getWhere(), cols, null);
    // The operation's rows are read only for their counts; no extra inputs are passed.
    Vector rows = run(script, op, statement, null).getRows();
    int count = 0;
    boolean reported = false;
    // Sums @affectedrows over the rows that carry it, e.g. "2" and "3" give 5; rows without it add
    // nothing once any row reports. If none reports, the number of pushed rows is the count. A
    // non-numeric value throws NumberFormatException.
    for (Object row : rows) {
      String n = ((Scope) row).get("@affectedrows");
      if (n != null) {
        count += Integer.parseInt(n.trim());
        reported = true;
      }
    }
    return reported ? count : rows.size();
  }

  /** The rows of a SELECT as records whose columns are named by the result's labels. */
  public Vector runQuery(String sql) throws DriverException {
    // A result that is not a DataTable, such as an affected-row count, yields an empty Vector.
    Vector out = new Vector();
    Object result = execute(SqlStatement.parse(sql));
    if (result instanceof DataTable) {
      DataTable t = (DataTable) result;
      // Label to position in column order; with duplicate labels the later position wins.
      LinkedHashMap index = new LinkedHashMap();
      for (int i = 0; i < t.getColumns().length; i++) {
        index.put(t.getColumns()[i].label, i);
      }
      for (Object[] row : t.getRows()) {
        ResponseRecord rec = new ResponseRecord();
        rec.setColumnIndexes(index);
        Vector values = new Vector();
        for (Object v : row) {
          // Every value becomes its text and null stays null.
          values.add(v == null ? null : v.toString());
        }
        rec.setValues(values);
        out.add(rec);
      }
    }
    return out;
  }

  /** Keeps a table for this connection that a later SELECT FROM name reads; the rows are ResponseRecords. */
  public void putTable(String name, ColumnInfo2[] columns, Vector rows) {
    // Each record becomes a Scope with the same names, the form select reads rows in.
    List<Scope> scopes = new ArrayList<Scope>();
    for (Object row : rows) {
      Scope s = new Scope();
      for (String n : ((ResponseRecord) row).getNames()) {
        s.put(n, ((ResponseRecord) row).get(n));
      }
      scopes.add(s);
    }
    // The lower-case key makes SELECT FROM match ignoring case and replaces an earlier table of
    // the same name; the stored name keeps the given spelling for getLocalTables.
    localTables.put(name.toLowerCase(), new Object[] { columns, scopes, name });
    columnCache.remove(name.toLowerCase());
  }

  /**
   * The columns of a table: the attr elements of its script's rsb:info, or, when the script
   * declares none, the rows of the eloquaTableSchema operation. Cached per connection.
   */
  public ColumnInfo2[] getColumns(String table) throws DriverException {
    // Order: cached columns, then a local table's own columns (never cached), then the script.
    ColumnInfo2[] cols = columnCache.get(table.toLowerCase());
    if (cols != null) {
      return cols;
    }
    Object[] local = localTables.get(table.toLowerCase());
    if (local != null) {
      return (ColumnInfo2[]) local[0];
    }
    // Throws the "does not exist" error when there is no script.
    String[] script = findScript(table, false);
    // A separate context is used only to read the columns the script declares; its rows and inputs
    // are not used.
    ExecutionContext info = new ExecutionContext();
    info.describe(script[0], script[1]);
    Vector attrs = info.getColumns();
    if (attrs.isEmpty()) {
      // A one-line script pushes the eloquaTableSchema operation under the table's file and name;
      // with a null operation the login still runs.
      attrs = run(new String[] { "<rsb:push op=\"eloquaTableSchema\"/>", script[1], script[2] }, null, null, null).getRows();
    }
    cols = new ColumnInfo2[attrs.size()];
    for (int i = 0; i < cols.length; i++) {
      // The ordinal is the position in the declared list, and the table name is the one the script
      // spells.
      cols[i] = column(i, script[2], (Scope) attrs.get(i));
    }
    // An empty array is cached too, so a table with no columns does not query the service again.
    columnCache.put(table.toLowerCase(), cols);
    return cols;
  }

  /**
   * The names of the tables that the user's scripts (the Location folder) define; the tables of
   * the driver's own scripts are the catalogue's, and its other scripts are procedures.
   */
  public List<String> getScriptTables() {
    List<String> names = new ArrayList<String>();
    // With no Location, or a Location that is not a folder, listFiles gives null and the list
    // stays empty.
    File[] files = locationFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      names.add(files[i].getName());
    }
    List<String> tables = new ArrayList<String>();
    for (String n : names) {
      // Keeps .rsd names in any case, skips names starting with "_" such as the dynamic script,
      // and adds each base name only once.
      if (n.toLowerCase().endsWith(".rsd") && !n.startsWith("_") && !SettingsUtil.contains(tables.toArray(new String[0]), base(n))) {
        tables.add(base(n));
      }
    }
    return tables;
  }

  /** The names of the connection-local tables. */
  public List<String> getLocalTables() {
    List<String> names = new ArrayList<String>();
    for (Object[] t : localTables.values()) {
      // The names as putTable got them, in the Hashtable's order, which is not defined.
      names.add((String) t[2]);
    }
    return names;
  }

  // ---- running scripts ----

  /** {text, file, table name as the script spells it}; procedures fall back to _dynamic.rsd. */
  private String[] findScript(String name, boolean procedure) throws DriverException {
    // Lookup order: a Location file named name.rsd ignoring case, then a bundled script, then the
    // dynamic fallback.
    File[] files = locationFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      if (files[i].getName().equalsIgnoreCase(name + ".rsd")) {
        try {
          // The third element is the file's spelling: a request for "contact" with the file
          // Contact.rsd gives "Contact".
          return new String[] { new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8), files[i].getPath(), base(files[i].getName()) };
        } catch (Exception e) {
          // A read failure becomes a DriverException with code "0".
          throw new DriverException("0", SettingsUtil.describe(e));
        }
      }
    }
    for (String r : resources()) {
      if (r.equalsIgnoreCase(name + ".rsd")) {
        return new String[] { resource(r), SCHEMA_FOLDER + r, base(r) };
      }
    }
    if ((procedure || isDynamic(name)) && resources().contains(DYNAMIC)) {
      // With no file to take a spelling from, the fallback keeps the name as requested.
      return new String[] { resource(DYNAMIC), SCHEMA_FOLDER + DYNAMIC, name };
    }
    // The procedure flag picks the message, which names the table or procedure as requested.
    throw ErrorMessages.newError(procedure ? "The procedure '{0}' does not exist." : "The table '{0}' does not exist.", name);
  }

  private boolean isDynamic(String name) {
    String prefix = settings.getSetting("CustomObjectPrefix");
    // The CustomObjectPrefix setting, or "Custom_" when it is empty, plus Form_ and Event_;
    // regionMatches ignores case, so "custom_orders" matches "Custom_".
    for (String p : new String[] { SettingsUtil.isEmpty(prefix) ? "Custom_" : prefix, "Form_", "Event_" }) {
      if (name.regionMatches(true, 0, p, 0, p.length())) {
        return true;
      }
    }
    return SettingsUtil.contains(DYNAMIC_TABLES, name);
  }

  private File[] locationFiles() {
    // A missing Location setting gives null, which every caller treats as no files.
    String location = settings.getSetting("Location");
    return location == null ? null : new File(location).listFiles();
  }

  /**
   * Synchronized so concurrent first calls build the shared list once.
   */
  private static synchronized List<String> resources() {
    if (resources == null) {
      resources = new ArrayList<String>();
      try {
        URL url = QueryEngine.class.getResource(SCHEMA_FOLDER);
        // Inside a jar the folder cannot be listed as files, so the jar's entries are walked
        // instead.
        if (url != null && "jar".equals(url.getProtocol())) {
          for (Enumeration<JarEntry> e = ((JarURLConnection) url.openConnection()).getJarFile().entries(); e.hasMoreElements();) {
            String n = e.nextElement().getName();
            // The length test skips the folder entry itself ("LansaVia/schema/", 16 characters),
            // leaving only the names inside it.
            if (n.startsWith(SCHEMA_FOLDER.substring(1)) && n.length() > SCHEMA_FOLDER.length() - 1) {
              resources.add(n.substring(SCHEMA_FOLDER.length() - 1));
            }
          }
        } else if (url != null) {
          // Outside a jar the folder is listed from disk through the URL's URI.
          resources.addAll(Arrays.asList(new File(url.toURI()).list()));
        }
      } catch (Exception e) {
        // no readable resource folder: no resource scripts
      }
    }
    return resources;
  }

  /**
   * A missing resource gives a null stream, whose read fails inside the try and surfaces as a
   * DriverException with code "0".
   */
  private static String resource(String name) throws DriverException {
    try (InputStream in = QueryEngine.class.getResourceAsStream(SCHEMA_FOLDER + name)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (Exception e) {
      throw new DriverException("0", SettingsUtil.describe(e));
    }
  }

  private static String base(String file) {
    // Drops the four characters of ".rsd"; callers pass only names ending with it.
    return file.substring(0, file.length() - 4);
  }

  /** Runs the script with the connection's settings, the table and the operation as inputs. */
  private ExecutionContext run(String[] script, String operation, SqlStatement query, ColumnList<Column> inputs) throws DriverException {
    // A fresh context for every run, so no inputs or rows carry over between statements.
    ExecutionContext ctx = new ExecutionContext();
    // The login comes first, as an OAuth login adds its token to the settings; the OAuth procedures run without one.
    boolean login = operation == null || !operation.matches("(?i)(Get|Refresh)OAuth\\w*");
    String restUrl = login ? connection.getRestUrl() : null, bulkUrl = login ? connection.getBulkUrl() : null;
    // Every setting becomes an input of the same name; those with null values are left out by
    // input().
    Hashtable values = settings.getValues();
    for (Object k : values.keySet()) {
      input(ctx, (String) k, values.get(k));
    }
    // Always given, as "true" or "false", with false when UseSimpleNames is missing.
    input(ctx, "_usesimplenames", String.valueOf(SettingsUtil.getBoolean(settings.getSetting("UseSimpleNames"), false)));
    input(ctx, "restUrl", restUrl);
    input(ctx, "bulkUrl", bulkUrl);
    // tableName and elementName both get the script's spelling of the table.
    input(ctx, "tableName", script[2]);
    input(ctx, "elementName", script[2]);
    // A null operation (the schema lookup) is left out.
    input(ctx, "operation", operation);
    for (int i = 0; inputs != null && i < inputs.size(); i++) {
      // Each EXEC argument becomes an input named by its column, with the argument's value as
      // text.
      input(ctx, inputs.get(i).getName(), ((SelectItem) inputs.get(i)).getValue().asString(null));
    }
    // The connection is always an attribute; the query only when a statement drove the run, not
    // for the schema lookup.
    ctx.setAttribute("connection", connection);
    if (query != null) {
      ctx.setAttribute("query", query);
    }
    ctx.run(script[0], script[1]);
    return ctx;
  }

  private static void input(ExecutionContext ctx, String name, Object value) {
    // Skipping null keeps the input unset rather than set to null; other values are stored as
    // their toString().
    if (value != null) {
      ctx.setInput(name, value.toString());
    }
  }

  // ---- columns ----

  /** A column from an rsb:info attr (name, xs:type, key, ...) or a schema row (columnname, DataTypeName, isKey, ...). */
  static ColumnInfo2 column(int ordinal, String table, Scope a) {
    // The first of xs:type, DataTypeName or type that is present; none maps to VARCHAR.
    int type = sqlType(first(a, "xs:type", "DataTypeName", "type"));
    String size = first(a, "columnsize", "length");
    // An explicit columnsize or length is trimmed and parsed (" 50 " gives 50) and throws on text
    // that is not a number; otherwise VARCHAR gets 2000, BIGINT 19, INTEGER 10 and any other type
    // 0.
    int length = size != null ? Integer.parseInt(size.trim()) : type == Types.VARCHAR ? 2000 : type == Types.BIGINT ? 19 : type == Types.INTEGER ? 10 : 0;
    List extra = new ArrayList();
    // Every attribute follows as a name then value pair, so the list alternates name, value, name,
    // value.
    for (Object n : a.getAttributeNames("*")) {
      extra.add(n);
      extra.add(a.get((String) n));
    }
    // The name is columnname, else name; nullable means IsNullable (default true) and not
    // required; hidden, readonly and key default to false.
    return new ColumnInfo2(ordinal, "", EloquaDatabaseMetaData.SCHEMA, table, first(a, "columnname", "name"), type, 0, length, 0, 0, false, true,
        flag(a, false, "hidden", "IsHidden"), flag(a, true, "IsNullable") && !flag(a, false, "required", "IsRequired"),
        flag(a, false, "readonly", "IsReadOnly"), flag(a, false, "key", "isKey"), false, first(a, "desc", "description"),
        first(a, "default", "defaultvalue"), extra);
  }

  /**
   * The first name present wins, e.g. with both columnname and name set, columnname is used; null
   * when none is present.
   */
  private static String first(Scope a, String... names) {
    for (String n : names) {
      if (a.get(n) != null) {
        return a.get(n);
      }
    }
    return null;
  }

  private static boolean flag(Scope a, boolean dflt, String... names) {
    // A missing attribute gives the default; a present one is read by SettingsUtil.getBoolean with
    // the same default.
    String v = first(a, names);
    return v == null ? dflt : SettingsUtil.getBoolean(v, dflt);
  }

  /** The java.sql.Types code of a script type name (xs:type or a schema row's DataTypeName). */
  static int sqlType(String type) {
    // Case is ignored, e.g. "Short" gives INTEGER; null or any unlisted name, such as "string",
    // gives VARCHAR.
    switch (type == null ? "" : type.toLowerCase()) {
      case "int": case "integer": case "short": return Types.INTEGER;
      case "long": case "bigint": return Types.BIGINT;
      case "double": case "float": case "number": return Types.DOUBLE;
      case "decimal": case "numeric": return Types.DECIMAL;
      case "bool": case "boolean": return Types.BOOLEAN;
      case "datetime": case "timestamp": return Types.TIMESTAMP;
      case "date": return Types.DATE;
      case "time": return Types.TIME;
      case "binary": case "varbinary": return Types.VARBINARY;
      default: return Types.VARCHAR;
    }
  }

  /** {columns, rows}; with no columns given the rows' names are the columns. */
  private static Object[] source(ColumnInfo2[] columns, List rows) {
    // With no columns, the names found in all rows are collected in first-seen order without
    // repeats, each a VARCHAR of 2000; columns that are given are kept as they are.
    if (columns == null || columns.length == 0) {
      List<String> names = new ArrayList<String>();
      for (Object row : rows) {
        for (Object n : ((Scope) row).getAttributeNames("*")) {
          if (!SettingsUtil.contains(names.toArray(new String[0]), (String) n)) {
            names.add((String) n);
          }
        }
      }
      columns = new ColumnInfo2[names.size()];
      for (int i = 0; i < columns.length; i++) {
        columns[i] = new ColumnInfo2(names.get(i), Types.VARCHAR, 2000);
      }
    }
    return new Object[] { columns, rows };
  }

  /** {columns, rows} of a table the driver holds. */
  private static Object[] source(DataTable table) {
    // The DataTable's values are turned into text so the system tables' rows are filtered like
    // script rows.
    ColumnInfo[] infos = table.getColumns();
    ColumnInfo2[] columns = new ColumnInfo2[infos.length];
    for (int i = 0; i < infos.length; i++) {
      columns[i] = new ColumnInfo2(infos[i].label, infos[i].sqlType, infos[i].length);
    }
    List<Scope> rows = new ArrayList<Scope>();
    for (Object[] row : table.getRows()) {
      Scope s = new Scope();
      for (int i = 0; i < infos.length; i++) {
        s.put(infos[i].label, row[i] == null ? null : row[i].toString());
      }
      rows.add(s);
    }
    return new Object[] { columns, rows };
  }

  /** The literal of "column = literal" in the AND parts of the condition, or null. */
  private static String equalValue(SelectItem c, String column) {
    // Only AND branches are searched, left first: "A = 1 OR A = 2" gives null, and "A = 'x' AND A
    // = 'y'" gives "x".
    if (c instanceof BinaryCondition && ((BinaryCondition) c).getOperator() == LogicalOperator.And) {
      String v = equalValue(((BinaryCondition) c).getLeft(), column);
      return v != null ? v : equalValue(((BinaryCondition) c).getRight(), column);
    }
    // Only an equality whose right side is a literal counts; a comparison with another column
    // gives null.
    if (c instanceof Comparison && ((Comparison) c).getOperator() == ComparisonOperator.EQUAL && column.equalsIgnoreCase(((Comparison) c).getColumnName())
        && ((Comparison) c).getRight() instanceof ValueLiteral) {
      return ((Comparison) c).getRight().getValue().asString(null);
    }
    return null;
  }

  /**
   * Case is ignored and the first match wins; -1 when no column has the name.
   */
  private static int indexOf(ColumnInfo2[] columns, String name) {
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].getName().equalsIgnoreCase(name)) {
        return i;
      }
    }
    return -1;
  }

  /** Every plain column the expression names must be a column of the table or one of the labels. */
  private static void check(SelectItem e, ColumnInfo2[] columns, List<String> labels) throws DriverException {
    // A null expression or a literal matches no branch and passes; function arguments, IN lists
    // and the inner expression of a derived column are checked recursively.
    if (e instanceof Comparison) {
      check(((Comparison) e).getLeft(), columns, labels);
      check(((Comparison) e).getRight(), columns, labels);
    } else if (e instanceof BinaryCondition) {
      check(((BinaryCondition) e).getLeft(), columns, labels);
      check(((BinaryCondition) e).getRight(), columns, labels);
    } else if (e instanceof NotCondition) {
      check(((NotCondition) e).getCondition(), columns, labels);
    } else if (e instanceof Schema) {
      for (SelectItem arg : ((Schema) e).getArguments()) {
        check(arg, columns, labels);
      }
    } else if (e instanceof ItemArray) {
      for (SelectItem item : ((ItemArray) e).getItems()) {
        check(item, columns, labels);
      }
    } else if (e instanceof DerivedColumn) {
      check(((DerivedColumn) e).getExpression(), columns, labels);
    } else if (e instanceof ColumnReference && !(e instanceof AbstractMatchRule)) {
      String name = ((ColumnReference) e).getName();
      // The labels are allowed only where checkSelect passes them (HAVING and ORDER BY);
      // everywhere else a name must be a table column.
      if (indexOf(columns, name) < 0 && (labels == null || !SettingsUtil.contains(labels.toArray(new String[0]), name))) {
        throw ErrorMessages.newError("Invalid column name '{0}'", name);
      }
      if (e instanceof ColumnValue) {
        check(((ColumnValue) e).getExpression(), columns, labels);
      }
    }
  }

  // ---- SELECT ----

  private MemoryDataTable select(SelectNode q, SqlStatement statement) throws DriverException {
    // Joins are refused before any script runs.
    if (q.hasJoin()) {
      throw ErrorMessages.newError("The keyword 'JOIN' is not supported.");
    }
    String table = q.getTableName();
    Object[] src;
    // With no FROM, a single empty row lets "SELECT 1" return one row.
    if (table == null) {
      src = source(new ColumnInfo2[0], Collections.singletonList(new Scope()));
    } else if (localTables.get(table.toLowerCase()) != null) {
      src = localTables.get(table.toLowerCase());
    } else if (table.equalsIgnoreCase("sys_tables") || table.equalsIgnoreCase("sys_tablecolumns")) {
      EloquaDatabaseMetaData meta = new EloquaDatabaseMetaData(null, connection, null);
      // For sys_tablecolumns, a TABLE_NAME equality in the WHERE narrows the metadata query; the
      // WHERE is still applied to the rows below.
      src = source(table.equalsIgnoreCase("sys_tables") ? meta.tables(null, null, null) : meta.columns(null, equalValue(q.getWhere(), "TABLE_NAME"), null));
    } else {
      ColumnInfo2[] cols = getColumns(table);
      // Checked before the service is called so a bad column costs no request.
      checkSelect(q, cols);
      // A subquery arrives without a statement, so its node is wrapped in a new one.
      src = source(cols, run(findScript(table, false), "eloquaSearch", forOperation(q, statement == null ? new SqlStatement(q) : statement), null).getRows());
      // The fetched rows go to the cache database before any filtering.
      cache(table, cols, (List) src[1]);
    }
    ColumnInfo2[] cols = (ColumnInfo2[]) src[0];
    // Repeats the check for every source, including local and system tables, which were not
    // checked above.
    checkSelect(q, cols);
    List<Scope> rows = new ArrayList<Scope>();
    for (Object row : (List) src[1]) {
      // an input (a pseudo column: SegmentID, LeadScoringName, ...) is not in the service's rows: the WHERE gives its value
      for (int i = 0; q.getWhere() != null && i < cols.length; i++) {
        // E.g. WHERE SegmentID = '12' sets SegmentID to "12" on each row lacking it, so the test
        // below passes; without an equality the value stays null.
        if (SettingsUtil.toBoolean(cols[i].getProperty("IsPseudoColumn"), false) && ((Scope) row).get(cols[i].getName()) == null) {
          ((Scope) row).put(cols[i].getName(), equalValue(q.getWhere(), cols[i].getName()));
        }
      }
      // a row with @count is the service's own count of the statement's rows (a Bulk export's): no WHERE applies to it
      if (q.getWhere() == null || ((Scope) row).get("@count") != null || test(q.getWhere(), (Scope) row, null)) {
        rows.add((Scope) row);
      }
    }
    // The result's columns: ColumnCollector leaves out of * the hidden columns and the pseudo
    // columns that the PseudoColumns setting does not name.
    List<SelectItem> exprs = new ArrayList<SelectItem>();
    // The collector decides which columns appear; the filter drops the pseudo columns that the
    // setting does not name.
    ColumnCollector collector = new ColumnCollector(false);
    collector.setFilter(PSEUDO_COLUMNS);
    for (Column c : q.getColumns()) {
      // A wildcard expands to each table column; any other item is offered once.
      for (int i = 0; i < (c instanceof WildcardMatch ? cols.length : 1); i++) {
        int n = collector.getColumns().size();
        collector.columnResolved(null, null, c, c instanceof WildcardMatch ? cols[i] : typeOf((SelectItem) c, cols));
        // Only items the collector kept get an expression, so exprs and infos stay the same length
        // and order.
        if (collector.getColumns().size() > n) {
          exprs.add(c instanceof WildcardMatch ? new ColumnReference(cols[i].getName(), null) : (SelectItem) c);
        }
      }
    }
    List<ColumnInfo> infos = new ArrayList<ColumnInfo>();
    for (ColumnInfo2 ci : collector.getColumns()) {
      infos.add((ColumnInfo) ci);
    }
    // entries: {output row, ORDER BY keys}
    List<Object[]> entries = new ArrayList<Object[]>();
    // Without GROUP BY, all rows are one group under an empty key, even when there are no rows;
    // then COUNT(*) gives one row with 0.
    if (q.hasAggregate() || q.hasGroupBy()) {
      Map<List<Object>, List<Scope>> groups = new LinkedHashMap<List<Object>, List<Scope>>();
      if (!q.hasGroupBy()) {
        groups.put(Collections.emptyList(), rows);
      }
      for (int i = 0; q.hasGroupBy() && i < rows.size(); i++) {
        List<Object> key = new ArrayList<Object>();
        for (GroupItem g : q.getGroupBy()) {
          key.add(value(g.getExpression(), rows.get(i), null));
        }
        // The key is the list of GROUP BY values, so groups keep first-seen order and text values
        // differing in case are separate groups.
        groups.computeIfAbsent(key, k -> new ArrayList<Scope>()).add(rows.get(i));
      }
      for (List<Scope> group : groups.values()) {
        Scope first = group.isEmpty() ? new Scope() : group.get(0);
        // HAVING reads plain columns from the group's first row and aggregates from the whole
        // group.
        if (q.getHaving() == null || test(q.getHaving(), first, group)) {
          entries.add(entry(q, exprs, infos, first, group));
        }
      }
    } else {
      for (Scope row : rows) {
        // With no group, an aggregate in the select list fails in aggregate().
        entries.add(entry(q, exprs, infos, row, null));
      }
    }
    if (q.getOrderBy() != null) {
      // List.sort is stable, so rows with equal keys keep their input order; nulls sort first, and
      // last under DESC, since the result is negated.
      entries.sort((a, b) -> {
        for (int i = 0; i < q.getOrderBy().size(); i++) {
          int c = compareNullsFirst(((Object[]) a[1])[i], ((Object[]) b[1])[i]);
          if (c != 0) {
            return q.getOrderBy().get(i).isDescending() ? -c : c;
          }
        }
        return 0;
      });
    }
    MemoryDataTable result = new MemoryDataTable(infos.toArray(new ColumnInfo[0]), null);
    // OFFSET and LIMIT are evaluated without a row; -1 means no limit.
    int offset = q.getRowOffset() == null ? 0 : number(value(q.getRowOffset(), null, null)).intValue();
    int limit = q.getRowLimit() == null ? -1 : number(value(q.getRowLimit(), null, null)).intValue();
    LinkedHashSet<List<Object>> seen = new LinkedHashSet<List<Object>>();
    for (Object[] e : entries) {
      // DISTINCT is applied first, then OFFSET counts distinct rows, then LIMIT: A, A, B, C with
      // OFFSET 1 LIMIT 1 skips A, drops the second A, adds B and stops at C.
      if (q.isDistinct() && !seen.add(Arrays.asList((Object[]) e[0]))) {
        continue;
      }
      if (offset-- > 0) {
        continue;
      }
      if (limit >= 0 && result.getRows().size() >= limit) {
        break;
      }
      result.addRow((Object[]) e[0]);
    }
    return result;
  }

  /** With AutoCache, the rows read for a table are also written into the cache database. */
  private void cache(String table, ColumnInfo2[] cols, List rows) throws DriverException {
    List<Object[]> values = new ArrayList<Object[]>();
    for (Object row : rows) {
      Object[] v = new Object[cols.length];
      for (int i = 0; i < cols.length; i++) {
        // Each value is converted to its column's SQL type, in column order.
        v[i] = EloquaResultSet.typed(((Scope) row).get(cols[i].getName()), cols[i].getSqlType());
      }
      values.add(v);
    }
    try {
      // Any failure of the cache write is wrapped and thrown, failing the SELECT.
      CacheWriter.write(connection, table, cols, values);
    } catch (Exception e) {
      throw ErrorUtil.wrap(e);
    }
  }

  /** All the rows with all the columns, as SELECT * gives them. */
  private MemoryDataTable select(ColumnInfo2[] cols, List<Scope> rows) throws DriverException {
    // Every column of the EXEC result is offered to the collector as a plain reference, with no
    // pseudo-column filter.
    ColumnCollector collector = new ColumnCollector(false);
    for (ColumnInfo2 c : cols) {
      collector.columnResolved(null, null, new ColumnReference(c.getName(), null), c);
    }
    MemoryDataTable result = new MemoryDataTable(collector.getColumns().toArray(new ColumnInfo[0]), null);
    for (Scope row : rows) {
      Object[] values = new Object[cols.length];
      for (int i = 0; i < cols.length; i++) {
        // Values are taken by column name in column order.
        values[i] = row.get(cols[i].getName());
      }
      result.addRow(values);
    }
    return result;
  }

  private static void checkSelect(SelectNode q, ColumnInfo2[] cols) throws DriverException {
    List<String> labels = new ArrayList<String>();
    for (Column c : q.getColumns()) {
      // Labels are gathered in the same pass, so a select item cannot refer to another item's
      // label.
      check((SelectItem) c, cols, null);
      labels.add(c.getLabel());
    }
    check(q.getWhere(), cols, null);
    for (int i = 0; q.getGroupBy() != null && i < q.getGroupBy().size(); i++) {
      check(q.getGroupBy().get(i).getExpression(), cols, null);
    }
    // HAVING and ORDER BY also accept labels, e.g. ORDER BY total for SUM(Amount) AS total.
    check(q.getHaving(), cols, labels);
    for (int i = 0; q.getOrderBy() != null && i < q.getOrderBy().size(); i++) {
      check(q.getOrderBy().get(i).getExpression(), cols, labels);
    }
  }

  /**
   * The statement the operation reads: the SELECT itself, or, when the planner (PseudoColumnFilter)
   * leaves parts of the WHERE to the engine or the engine computes the columns (aggregates,
   * grouping, DISTINCT, expressions), a copy with the pushed WHERE parts, all columns and no
   * OFFSET/LIMIT.
   */
  private SqlStatement forOperation(SelectNode q, SqlStatement statement) throws DriverException {
    PseudoColumnFilter filter = new PseudoColumnFilter();
    // The planner reads its settings from the connection.
    filter.settings = connection;
    QueryPlan plan;
    try {
      plan = filter.processQuery(new QueryHandle(new PreparedCommand(new CommandRequest(statement, 1))));
    } catch (DriverException e) {
      throw e;
    } catch (Exception e) {
      throw new DriverException("0", SettingsUtil.describe(e));
    }
    boolean simple = !q.hasAggregate() && !q.hasGroupBy() && !q.isDistinct();
    for (Column c : q.getColumns()) {
      // The exact-class test means a derived column or ColumnValue, which are ColumnReference
      // subclasses or wrappers, makes the query not simple.
      simple &= c instanceof WildcardMatch || c.getClass() == ColumnReference.class;
    }
    if (plan.isComplete() && simple) {
      // The request is unchanged, OFFSET and LIMIT included, only when the planner pushed the
      // whole WHERE and the columns are plain.
      return statement;
    }
    SelectNode copy = (SelectNode) q.clone();
    copy.setWhere(plan.getPushedCondition());
    copy.rowLimit = null;
    // OFFSET and LIMIT are removed because the engine filters rows afterwards; a service-side
    // limit would cut rows before the remaining WHERE parts were tested.
    copy.rowOffset = null;
    // The engine computes grouping, HAVING, ordering and DISTINCT itself from the raw rows, so the
    // service is asked only for all columns.
    if (!simple) {
      ColumnList<Column> all = new ColumnList<Column>();
      all.add(new WildcardMatch());
      copy.setColumns(all);
      copy.setGroupBy(null);
      copy.setHaving(null);
      copy.setOrderBy(null);
      copy.setDistinct(false);
    }
    return new SqlStatement(copy);
  }

  private Object[] entry(SelectNode q, List<SelectItem> exprs, List<ColumnInfo> infos, Scope row, List<Scope> group) throws DriverException {
    // One value per collected expression, in result order.
    Object[] out = new Object[exprs.size()];
    for (int i = 0; i < out.length; i++) {
      out[i] = value(exprs.get(i), row, group);
    }
    int n = q.getOrderBy() == null ? 0 : q.getOrderBy().size();
    Object[] keys = new Object[n];
    for (int i = 0; i < n; i++) {
      SelectItem e = q.getOrderBy().get(i).getExpression();
      int at = -1;
      // An integer literal is a 1-based position: ORDER BY 2 gives at = 1, the second output
      // value.
      if (e.getClass() == ValueLiteral.class && ((ValueLiteral) e).value instanceof Long) {
        at = ((Long) ((ValueLiteral) e).value).intValue() - 1;
      }
      for (int j = 0; at < 0 && e.getClass() == ColumnReference.class && j < infos.size(); j++) {
        // A plain name is matched to an output label ignoring case; the loop stops at the first
        // match because at is no longer negative.
        at = infos.get(j).label.equalsIgnoreCase(((ColumnReference) e).getName()) ? j : -1;
      }
      // A position outside the output (ORDER BY 5 with three columns) or an unmatched name is
      // evaluated on the row; a literal 5 then gives the same key for every row.
      keys[i] = at >= 0 && at < out.length ? out[at] : value(e, row, group);
    }
    return new Object[] { out, keys };
  }

  /** Keeps the pseudo columns that the PseudoColumns setting names (Table.Column, Table=Column or Column). */
  private static final ColumnFilter PSEUDO_COLUMNS = new ColumnFilter() {
    @Override
    public boolean accepts(String table, String column) {
      // A new planner is asked per column whether it is a pseudo column on that table.
      return new PseudoColumnFilter().isPseudoColumn(new ColumnReference(column, null), table, null);
    }
  };

  /** The table's column, or a column typed by what the expression gives. */
  private static ColumnInfo2 typeOf(SelectItem e, ColumnInfo2[] cols) {
    if (e instanceof Schema) {
      String f = ((Schema) e).getName().toUpperCase();
      List<SelectItem> args = ((Schema) e).getArguments();
      // MIN and MAX take their argument's type; COUNT is BIGINT, SUM and AVG DECIMAL, any other
      // function VARCHAR, each labelled by the upper-case function name.
      if ((f.equals("MIN") || f.equals("MAX")) && !args.isEmpty()) {
        return typeOf(args.get(0), cols);
      }
      return new ColumnInfo2(f, f.equals("COUNT") ? Types.BIGINT : f.equals("SUM") || f.equals("AVG") ? Types.DECIMAL : Types.VARCHAR, 2000);
    }
    if (e instanceof DerivedColumn) {
      return typeOf(((DerivedColumn) e).getExpression(), cols);
    }
    // A table column keeps its own type and properties.
    if (e instanceof ColumnReference && indexOf(cols, ((ColumnReference) e).getName()) >= 0) {
      return cols[indexOf(cols, ((ColumnReference) e).getName())];
    }
    Object v = e instanceof ValueLiteral ? ((ValueLiteral) e).value : null;
    // A literal is typed by its value (Long BIGINT, BigDecimal DECIMAL, Boolean BOOLEAN); anything
    // else is VARCHAR 2000.
    return new ColumnInfo2("", v instanceof Long ? Types.BIGINT : v instanceof BigDecimal ? Types.DECIMAL : v instanceof Boolean ? Types.BOOLEAN : Types.VARCHAR, 2000);
  }

  // ---- expressions ----

  private Object value(SelectItem e, Scope row, List<Scope> group) throws DriverException {
    // Functions are only ever aggregates here; aggregate() refuses the rest.
    if (e instanceof Schema) {
      return aggregate((Schema) e, group);
    }
    if (e instanceof Condition) {
      // A condition evaluates to a Boolean.
      return test(e, row, group);
    }
    if (e instanceof SubQuery) {
      // A scalar subquery runs its own select and gives its first column of the first row, or null
      // when it has no rows.
      List<Object[]> rows = select(((SubQuery) e).getSource(), null).getRows();
      return rows.isEmpty() ? null : rows.get(0)[0];
    }
    if (e instanceof DerivedColumn) {
      return value(((DerivedColumn) e).getExpression(), row, group);
    }
    if (e instanceof ColumnReference) {
      // With no row (OFFSET and LIMIT), a column gives null.
      return row == null ? null : row.get(((ColumnReference) e).getName());
    }
    return e instanceof ValueLiteral ? ((ValueLiteral) e).value : e.getValue().asString(null);
  }

  private Object aggregate(Schema f, List<Scope> group) throws DriverException {
    String name = f.getName().toUpperCase();
    // A function outside a group or not an aggregate raises "keyword not supported".
    if (group == null || !QueryUtil.isAggregate(name)) {
      throw ErrorMessages.newError("The keyword '{0}' is not supported.", f.getName());
    }
    // COUNT() and COUNT(*) give "*" for every row, so they count rows; other arguments are
    // evaluated per row.
    boolean star = f.getArguments().isEmpty() || f.getArguments().get(0) instanceof WildcardMatch;
    List<Object> values = new ArrayList<Object>();
    for (Scope row : group) {
      Object v = star ? "*" : value(f.getArguments().get(0), row, null);
      // Null and empty values are skipped, so COUNT(col) counts only non-empty values.
      if (v != null && !"".equals(v)) {
        values.add(v);
      }
    }
    if (f.distinct) {
      // DISTINCT removes repeats by equals, keeping first-seen order; text differing in case
      // stays.
      values = new ArrayList<Object>(new LinkedHashSet<Object>(values));
    }
    if (name.equals("COUNT")) {
      // A group of one row carrying @count returns the service's count; otherwise the number of
      // kept values.
      return group.size() == 1 && group.get(0).get("@count") != null ? Long.parseLong(group.get(0).get("@count")) : (long) values.size();
    }
    Object best = null;
    BigDecimal sum = BigDecimal.ZERO;
    for (Object v : values) {
      // MIN and MAX go by compare(), so numbers compare numerically: "10" beats "9" for MAX.
      if (best == null || (name.equals("MIN") ? compare(v, best) < 0 : compare(v, best) > 0)) {
        best = v;
      }
      // Only values that parse as numbers are added to the sum.
      if (number(v) != null) {
        sum = sum.add(number(v));
      }
    }
    // An empty group gives null for every aggregate but COUNT.
    if (values.isEmpty() || name.equals("MIN") || name.equals("MAX")) {
      return best;
    }
    // AVG divides with 16 significant digits: 1, 2 and 2 give 5/3 = 1.666666666666667.
    return name.equals("SUM") ? sum : sum.divide(BigDecimal.valueOf(values.size()), MathContext.DECIMAL64);
  }

  private boolean test(SelectItem c, Scope row, List<Scope> group) throws DriverException {
    if (c instanceof BinaryCondition) {
      BinaryCondition b = (BinaryCondition) c;
      // AND and OR short-circuit, so the right side is not evaluated when the left side decides.
      boolean left = test(b.getLeft(), row, group);
      return b.getOperator() == LogicalOperator.And ? left && test(b.getRight(), row, group) : left || test(b.getRight(), row, group);
    }
    if (c instanceof NotCondition) {
      return !test(((NotCondition) c).getCondition(), row, group);
    }
    if (c instanceof NullCondition) {
      Object v = value(((NullCondition) c).getOperand(), row, group);
      // A null or empty value counts as NULL: '' IS NULL is true and '' IS NOT NULL false.
      return (v == null || "".equals(v)) == (((NullCondition) c).getOperator() == ComparisonOperator.IS);
    }
    if (!(c instanceof Comparison)) {
      Object v = value(c, row, group);
      // Any other expression is true only as Boolean TRUE or the text "true" in any case.
      return v != null && (Boolean.TRUE.equals(v) || "true".equalsIgnoreCase(v.toString()));
    }
    Comparison cmp = (Comparison) c;
    Object left = value(cmp.getLeft(), row, group);
    // A null left side fails every comparison, inequality included.
    if (left == null) {
      return false;
    }
    if (cmp.getOperator() == ComparisonOperator.IN) {
      List<Object> values = new ArrayList<Object>();
      if (cmp.getRight() instanceof SubQuery) {
        for (Object[] r : select(((SubQuery) cmp.getRight()).getSource(), null).getRows()) {
          values.add(r[0]);
        }
      } else {
        // The IN list is evaluated per row; null entries are skipped below.
        for (SelectItem item : ((ItemArray) cmp.getRight()).getItems()) {
          values.add(value(item, row, group));
        }
      }
      for (Object v : values) {
        if (v != null && compare(left, v) == 0) {
          return true;
        }
      }
      return false;
    }
    Object right = value(cmp.getRight(), row, group);
    // A null right side also fails the comparison.
    if (right == null) {
      return false;
    }
    int r = compare(left, right);
    switch (cmp.getOperator()) {
      // LIKE uses the pattern text and ignores the order computed above.
      case LIKE: return like(left.toString(), right.toString());
      case NOT_EQUAL: case IS_NOT: return r != 0;
      case BIGGER: return r > 0;
      case BIGGER_EQUAL: return r >= 0;
      case SMALLER: return r < 0;
      case SMALLER_EQUAL: return r <= 0;
      // EQUAL and any operator not listed test for equality.
      default: return r == 0;
    }
  }

  /** Numbers by value, anything else as text ignoring case. */
  static int compare(Object a, Object b) {
    BigDecimal x = number(a);
    BigDecimal y = number(b);
    // Both numeric compare by value, so "10" > "9"; otherwise text ignoring case, so "10" < "9a".
    return x != null && y != null ? x.compareTo(y) : a.toString().compareToIgnoreCase(b.toString());
  }

  private static int compareNullsFirst(Object a, Object b) {
    // Null sorts before any value and equals null: (null, x) gives -1 and (x, null) gives 1.
    return a == null || b == null ? (a == null ? 0 : 1) - (b == null ? 0 : 1) : compare(a, b);
  }

  /** The value as a number, or null when it is not one. */
  static BigDecimal number(Object v) {
    return v instanceof BigDecimal ? (BigDecimal) v : v == null ? null : DecimalUtils.parseDecimal(v.toString(), null);
  }

  /** SQL LIKE ignoring case: % any text, _ one character, \ makes the next character plain. */
  static boolean like(String s, String pattern) {
    StringBuilder re = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++) {
      char ch = pattern.charAt(i);
      // A backslash quotes the next character; a trailing backslash has none to quote and is
      // matched literally.
      if (ch == '\\' && i + 1 < pattern.length()) {
        re.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
      } else {
        re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
      }
    }
    // matches() needs the whole text to fit, and DOTALL lets % span line breaks: "a\%b%" matches
    // "a%bc" but not "axbc".
    return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(s).matches();
  }
}
