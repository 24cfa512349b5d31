package LansaVia;

import cdata.jdbc.oracleeloqua.OracleEloquaConnection;

import java.sql.SQLException;

/** Glue between the driver, its connections and JDBC's exceptions. */
public class DriverSupport {
  /** The settings text of a source: the source itself, as no profiles are registered (ProfileRegistry.find). */
  public static String readSettings(String source) throws Exception {
    return source;
  }

  public static ConnectionContext contextFor(OracleEloquaConnection conn) {
    return conn.getContext();
  }

  public static SQLException toSqlException(Exception e) {
    // An SQLException passes through unchanged, keeping its state and vendor code.
    if (e instanceof SQLException) return (SQLException) e;
    // A DriverException's code becomes the SQLState; any other exception gives a null state.
    String state = e instanceof DriverException ? ((DriverException) e).getErrorName() : null;
    return new SQLException(e.getMessage(), state, e);
  }

  public static SQLException newSqlException(String message) {
    return new SQLException(message);
  }
}
