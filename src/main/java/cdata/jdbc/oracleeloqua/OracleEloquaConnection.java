package cdata.jdbc.oracleeloqua;

import LansaVia.ConnectionContext;
import LansaVia.ConnectionSettings;
import LansaVia.DriverException;
import LansaVia.DriverSupport;
import LansaVia.EloquaDatabaseMetaData;
import LansaVia.EloquaStatement;
import LansaVia.EloquaConnection;
import LansaVia.SettingsUtil;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The JDBC connection the driver opens: it holds the normalized connection settings and the
 * context of how it was opened.
 */
public class OracleEloquaConnection implements Connection {
  private final ConnectionSettings settings;
  /**
   * One context per connection, handed to the metadata this connection creates.
   */
  private final ConnectionContext context = new ConnectionContext();
  private boolean closed;
  private boolean autoCommit = true;
  private boolean readOnly;
  private String catalog;
  private String schema;
  private SQLWarning warnings;
  private Properties clientInfo = new Properties();

  public OracleEloquaConnection(ConnectionSettings settings) throws SQLException {
    this.settings = settings;
    // The session field is final and declared further down; every constructor must assign it
    // before use.
    this.session = new EloquaConnection(settings);
    // ConnectOnOpen logs in now; otherwise the session logs in when its URLs are first needed.
    if (SettingsUtil.getBoolean(settings.getSetting("ConnectOnOpen"), false)) {
      try {
        // A login failure fails the constructor, so no connection is returned.
        session.open();
      } catch (DriverException e) {
        throw DriverSupport.toSqlException(e);
      }
    }
  }

  public ConnectionContext getContext() {
    return context;
  }

  public ConnectionSettings getSettings() {
    return settings;
  }

  private void checkOpen() throws SQLException {
    // Statement creation, metadata and transaction calls check this; the plain getters and setters
    // do not.
    if (closed) throw new SQLException("The connection is closed.");
  }

  private static SQLFeatureNotSupportedException unsupported(String what) {
    return new SQLFeatureNotSupportedException(what + " is not supported.");
  }

  /**
   * Both kinds share this connection's one session; a null sql marks a plain Statement.
   */
  public Statement createStatement() throws SQLException { checkOpen(); return new EloquaStatement(this, session, null); }
  public PreparedStatement prepareStatement(String sql) throws SQLException { checkOpen(); return new EloquaStatement(this, session, sql); }
  public CallableStatement prepareCall(String sql) throws SQLException { throw unsupported("prepareCall"); }
  public String nativeSQL(String sql) throws SQLException { return sql; }
  public void setAutoCommit(boolean autoCommit) throws SQLException { checkOpen(); this.autoCommit = autoCommit; }
  public boolean getAutoCommit() throws SQLException { return autoCommit; }
  /**
   * With TRANSACTION_NONE, commit and rollback do nothing beyond the open check.
   */
  public void commit() throws SQLException { checkOpen(); }
  public void rollback() throws SQLException { checkOpen(); }
  /**
   * Only sets the flag; a second close changes nothing.
   */
  public void close() throws SQLException { closed = true; }
  public boolean isClosed() throws SQLException { return closed; }
  /**
   * The metadata shares this connection's session and context.
   */
  public DatabaseMetaData getMetaData() throws SQLException { checkOpen(); return new EloquaDatabaseMetaData(this, session, context); }
  public void setReadOnly(boolean readOnly) throws SQLException { this.readOnly = readOnly; }
  public boolean isReadOnly() throws SQLException { return readOnly; }
  public void setCatalog(String catalog) throws SQLException { this.catalog = catalog; }
  public String getCatalog() throws SQLException { return catalog; }
  /**
   * Isolation and holdability requests are accepted and dropped; the getters report fixed values.
   */
  public void setTransactionIsolation(int level) throws SQLException { }
  public int getTransactionIsolation() throws SQLException { return TRANSACTION_NONE; }
  public SQLWarning getWarnings() throws SQLException { return warnings; }
  public void clearWarnings() throws SQLException { warnings = null; }
  /**
   * The type, concurrency and holdability arguments are not used; every overload gives the plain
   * statement.
   */
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { return createStatement(); }
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { return prepareStatement(sql); }
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { return prepareCall(sql); }
  public Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported("getTypeMap"); }
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw unsupported("setTypeMap"); }
  public void setHoldability(int holdability) throws SQLException { }
  public int getHoldability() throws SQLException { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
  public Savepoint setSavepoint() throws SQLException { throw unsupported("setSavepoint"); }
  public Savepoint setSavepoint(String name) throws SQLException { throw unsupported("setSavepoint"); }
  public void rollback(Savepoint savepoint) throws SQLException { throw unsupported("rollback"); }
  public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw unsupported("releaseSavepoint"); }
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return createStatement(); }
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return prepareStatement(sql); }
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return prepareCall(sql); }
  /**
   * Generated-key and column requests are not used either.
   */
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return prepareStatement(sql); }
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return prepareStatement(sql); }
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return prepareStatement(sql); }
  public Clob createClob() throws SQLException { throw unsupported("createClob"); }
  public Blob createBlob() throws SQLException { throw unsupported("createBlob"); }
  public NClob createNClob() throws SQLException { throw unsupported("createNClob"); }
  public SQLXML createSQLXML() throws SQLException { throw unsupported("createSQLXML"); }
  /**
   * The timeout is not used; validity is the closed flag alone, with no request to the service.
   */
  public boolean isValid(int timeout) throws SQLException { return !closed; }
  public void setClientInfo(String name, String value) throws SQLClientInfoException { clientInfo.setProperty(name, value); }
  /**
   * Keeps the caller's Properties object itself, so later changes to it show here.
   */
  public void setClientInfo(Properties properties) throws SQLClientInfoException { clientInfo = properties; }
  public String getClientInfo(String name) throws SQLException { return clientInfo.getProperty(name); }
  public Properties getClientInfo() throws SQLException { return clientInfo; }
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw unsupported("createArrayOf"); }
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw unsupported("createStruct"); }
  public void setSchema(String schema) throws SQLException { this.schema = schema; }
  public String getSchema() throws SQLException { return schema; }
  /**
   * The executor is not used; the connection is marked closed at once.
   */
  public void abort(Executor executor) throws SQLException { closed = true; }
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { }
  public int getNetworkTimeout() throws SQLException { return 0; }
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Only this object itself unwraps; no inner object is handed out.
    if (iface.isInstance(this)) return iface.cast(this);
    throw new SQLException("Not a wrapper for " + iface.getName());
  }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }

  /** The REST session: it logs in to Eloqua and keeps the REST and Bulk base URLs. */
  private final EloquaConnection session;

  /**
   * The same session that every statement and the metadata of this connection use.
   */
  public EloquaConnection getSession() {
    return session;
  }
}
