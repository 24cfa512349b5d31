package LansaVia;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The REST session of a connection. It logs in through RestLoginHandler (GET {login}/id) and
 * keeps the base, REST and Bulk URLs the login returns. The URL setting, when given, is the login
 * address for this session; with DriverConfigOnly set it never logs in.
 */
public class EloquaConnection implements ResultWriter, ConnectionWrapper {
  private final ConnectionSettings settings;
  /** The values the login wrote: _baseUrl, _restUrl, _bulkUrl, _standardUrl. */
  private final Hashtable<String, String> session = new Hashtable<String, String>();
  private boolean loggedIn;

  public EloquaConnection(ConnectionSettings settings) {
    this.settings = settings;
  }

  public String getSetting(String name) {
    return settings.getSetting(name);
  }

  /** Logs in unless that is done already. */
  public synchronized void open() throws DriverException {
    // With DriverConfigOnly, loggedIn stays false and the session holds no URLs, so getRestUrl and
    // getBulkUrl give null.
    if (loggedIn || SettingsUtil.getBoolean(getSetting("DriverConfigOnly"), false)) return;
    ResponseRecord request = new ResponseRecord();
    request.apply(settings.getValues());
    RequestContext context = new RequestContext(settings.getConnectionString(), request);
    // AuthScheme OAuth and OAuthPassword log in with a bearer token; as a setting, every request of the session sends it.
    if (!SettingsUtil.equalsIgnoreCase(SettingsUtil.valueOrDefault(getSetting("AuthScheme"), "Basic"), "Basic")) {
      // The token goes into the settings first, because the next line reads it back from there.
      settings.getValues().put("token", GetOAuthAccessTokenOperation.signIn(context));
      request.set("token", getSetting("token"));
    }
    String url = getSetting("URL");
    // The login address is a static of EndpointPaths: it is swapped for this login only.
    synchronized (EndpointPaths.class) {
      String own = EndpointPaths.loginUrl;
      if (!SettingsUtil.isEmpty(url)) EndpointPaths.loginUrl = url;
      try {
        new RestLoginHandler().login(context, request, this);
      } finally {
        // Restored in finally, so a failed login does not leave this address for other
        // connections.
        EndpointPaths.loginUrl = own;
      }
    }
    // Set only after a successful login; a failed one is tried again on the next call.
    loggedIn = true;
  }

  /** The REST base URL with the API version in place, logging in first if needed. */
  public String getRestUrl() throws DriverException {
    open();
    return session.get("_restUrl");
  }

  /** The Bulk base URL with the API version in place, logging in first if needed. */
  public String getBulkUrl() throws DriverException {
    open();
    return session.get("_bulkUrl");
  }

  @Override
  public void put(String name, String value) {
    // Null values are dropped, because Hashtable rejects null.
    if (value != null) session.put(name, value);
  }

  // The members the Eloqua operations call.

  public String getConnectionString() {
    return settings.getConnectionString();
  }

  /** The REST base URL (the address the operations' requests start from). */
  public String getUrl() throws DriverException {
    return getRestUrl();
  }

  /** The settings the session logs in with. */
  public Object getCredentials() {
    return settings;
  }

  /** A value an operation leaves on the connection (a procedure's kind: update, insert, delete); nothing reads it back. */
  public void setProperty(String name, String value) {
  }

  public boolean getBoolean(String name, boolean dflt) {
    return SettingsUtil.getBoolean(getSetting(name), dflt);
  }

  public BulkClient getBulkClient() {
    return new BulkClient(this);
  }

  public ResultInfoWriter openWriter() {
    return new ResultInfoWriter(this);
  }

  public TableHandle getTableHandle() {
    return new TableHandle(this);
  }

  /**
   * The tables OracleEloquaSchema lists: the fixed ones and the custom objects, forms and events
   * (each row with its id), only those of the name (any case) when one is given.
   */
  public SchemaList listTables(String catalog, String schema, String table) throws DriverException {
    open();
    ResponseRecord in = new ResponseRecord();
    in.apply(settings.getValues());
    in.set("restUrl", getRestUrl());
    in.set("bulkUrl", getBulkUrl());
    in.set("_usesimplenames", String.valueOf(getBoolean("UseSimpleNames", false)));
    in.setObject("connection", this);
    SchemaList res = new SchemaList();
    new RequestContext(getConnectionString(), new ResponseRecord()).execute(new OracleEloquaSchema(), in, (ResponseRowListener) r -> {
      // Only the table name filters rows, ignoring case; catalog and schema play no part. A null
      // name keeps every row.
      if (table == null || table.equalsIgnoreCase(r.get("TableName"))) res.add(new SchemaEntry(r));
    });
    return res;
  }

  /** The query engine of this connection: statements, table columns and connection-local tables. */
  private QueryEngine engine;

  public synchronized QueryEngine getEngine() {
    // Built once, on first use; the method is synchronized so concurrent callers share one engine.
    if (engine == null) engine = new QueryEngine(this, settings);
    return engine;
  }

  /** The columns of a table (its schema script's rsb:info, or for the dynamic tables the service's fields); cached. */
  public ColumnInfo2[] getColumns(String table) throws DriverException {
    return getEngine().getColumns(table);
  }

  /** Runs a SELECT through the query engine and gives its rows as ResponseRecords. */
  public java.util.Vector runQuery(String sql) throws DriverException {
    return getEngine().runQuery(sql);
  }

  /** Keeps a connection-local table (e.g. LastResultInfo) that a later SELECT FROM name reads. */
  public void putTable(String name, ColumnInfo2[] columns, java.util.Vector rows) {
    getEngine().putTable(name, columns, rows);
  }
}
