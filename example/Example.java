/*
 * Opens one JDBC connection from the first argument and runs each further argument as its own
 * statement. A query prints a table of rows, and any other statement prints its update count. A
 * failing statement prints its message and the loop goes on to the next one. A failing connection
 * prints one message and ends the run.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A plain JDBC client of the driver. The first argument holds the connection properties
 * ("Company=..;User=..;Password=..") or a whole JDBC URL, each further argument is an SQL
 * statement to run.
 */
public class Example {
  public static void main(String[] args) throws SQLException {
    String first = args.length > 0 ? args[0] : "";
    // Text that does not start with "jdbc:" gets the prefix, so "User=a;Password=b" becomes
    // "jdbc:oracleeloqua:User=a;Password=b"; with no arguments the URL is the bare prefix.
    String url = first.startsWith("jdbc:") ? first : "jdbc:oracleeloqua:" + first;
    try (Connection conn = DriverManager.getConnection(url)) {
      System.out.println("Connection opened.");
      for (int i = 1; i < args.length; i++) {
        System.out.println("> " + args[i]);
        // A new statement for each argument is closed after printing, which also closes its result
        // set.
        try (Statement stmt = conn.createStatement()) {
          if (stmt.execute(args[i])) {
            print(stmt.getResultSet());
          } else {
            System.out.println(stmt.getUpdateCount() + " row(s) affected.");
          }
        } catch (SQLException e) {
          System.out.println("Error: " + e.getMessage());
        }
      }
    } catch (SQLException e) {
      System.out.println("Error: " + e.getMessage());
    }
  }

  private static void print(ResultSet rs) throws SQLException {
    ResultSetMetaData md = rs.getMetaData();
    StringBuilder head = new StringBuilder();
    // Labels are joined with " | ", so two columns A and B give "A | B".
    for (int c = 1; c <= md.getColumnCount(); c++) head.append(c > 1 ? " | " : "").append(md.getColumnLabel(c));
    System.out.println(head);
    while (rs.next()) {
      StringBuilder row = new StringBuilder();
      for (int c = 1; c <= md.getColumnCount(); c++) row.append(c > 1 ? " | " : "").append(rs.getString(c));
      System.out.println(row);
    }
  }
}
