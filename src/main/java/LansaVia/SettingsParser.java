package LansaVia;

import java.util.Hashtable;

/** Reads connection strings of the form key=value;key='quoted; value';... */
public class SettingsParser {
  /** The pairs of the string, keys trimmed and lower-cased; null or "" gives an empty table. */
  public static Hashtable parse(String text) {
    Hashtable<String, String> res = new Hashtable<String, String>();
    if (text == null) return res;
    int i = 0, n = text.length();
    while (i < n) {
      int eq = text.indexOf('=', i);
      int semi = text.indexOf(';', i);
      if (eq < 0 || (semi >= 0 && semi < eq)) {
        i = semi < 0 ? n : semi + 1;
        continue;
      }
      String key = text.substring(i, eq).trim().toLowerCase();
      int j = eq + 1;
      while (j < n && text.charAt(j) == ' ') j++;
      String value;
      if (j < n && (text.charAt(j) == '\'' || text.charAt(j) == '"')) {
        char q = text.charAt(j);
        int end = text.indexOf(q, j + 1);
        if (end < 0) end = n;
        value = text.substring(j + 1, end);
        int next = text.indexOf(';', Math.min(end + 1, n));
        i = next < 0 ? n : next + 1;
      } else {
        int end = text.indexOf(';', j);
        if (end < 0) end = n;
        value = text.substring(j, end);
        i = end + 1;
      }
      if (key.length() > 0) res.put(key, value);
    }
    return res;
  }

  /** The pairs of the context's connection string. */
  public static Object parse(RequestContext context) {
    return parse(context.getConnectionString());
  }

  /** Adds each alias of the aliases (alias to column) to the column indexes, at its column's index. */
  public static void applyMappings(java.util.HashMap indexes, Hashtable<String, String> aliases) {
    for (String alias : aliases.keySet()) {
      Object index = indexes.get(aliases.get(alias));
      if (index != null) indexes.put(alias, index);
    }
  }

  // The column lookups of the Eloqua operations: all ask the connection (EloquaConnection.getColumns).

  public static SchemaList parseColumns(EloquaConnection connection, String table) throws DriverException {
    SchemaList res = new SchemaList();
    res.addAll(java.util.Arrays.asList(connection.getColumns(table)));
    return res;
  }

  public static ColumnInfo2[] parseColumns(ConnectionSettings2 connection, String table) throws DriverException {
    return ((EloquaConnection) connection).getColumns(table);
  }

  /** The columns of the table; the connection knows its URL and credentials. */
  public static ColumnInfo2[] parseColumnInfos(EloquaConnection connection, String url, Object credentials, String table) throws DriverException {
    return connection.getColumns(table);
  }

  /** The value an INSERT or UPDATE gives the column (any case); null when it gives NULL or none. */
  public static String getColumnValue(ColumnList columns, String name) {
    for (Object c : columns) {
      if (c instanceof ColumnValue && ((ColumnValue) c).getName().equalsIgnoreCase(name)) {
        SqlValue v = ((ColumnValue) c).getValue();
        return v.isNull() ? null : v.asString(null);
      }
    }
    return null;
  }

  /** True when the statement filters on the exportToken column, which only a Bulk export has. */
  public static boolean requiresBulk(SqlStatement2 statement) {
    return statement != null && filters(statement.getWhere(), "exportToken");
  }

  private static boolean filters(SelectItem where, String column) {
    if (where instanceof BinaryCondition) return filters(((BinaryCondition) where).getLeft(), column) || filters(((BinaryCondition) where).getRight(), column);
    return where instanceof Comparison && ((Comparison) where).getLeft() instanceof ColumnReference
        && ((ColumnReference) ((Comparison) where).getLeft()).getName().equalsIgnoreCase(column);
  }

  /** The logger of the operations' messages. */
  public static DriverLogger getLogger(RequestContext context) {
    return new DriverLogger();
  }
}
