package LansaVia;

import static org.junit.Assert.*;

import cdata.jdbc.oracleeloqua.OracleEloquaConnection;
import java.sql.*;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.EloquaStandIn;

/** The jobs of issue 6 through DriverManager against the stand-in's REST store, and the push-down rules. */
public class RestSelectTest {
  private static EloquaStandIn standIn;
  private static Connection conn;

  @BeforeClass
  public static void start() throws Exception {
    standIn = new EloquaStandIn().start();
    conn = DriverManager.getConnection("jdbc:oracleeloqua:URL=" + standIn.getLoginUrl() + ";Company=Acme;User=ann;Password=pw;UseBulkAPI=false;PageSize=2");
  }

  @AfterClass
  public static void stop() throws SQLException {
    conn.close();
    standIn.stop();
  }

  private static String rows(ResultSet rs, String... columns) throws SQLException {
    StringBuilder sb = new StringBuilder();
    while (rs.next()) {
      for (int c = 1; c <= (columns.length > 0 ? columns.length : rs.getMetaData().getColumnCount()); c++) {
        sb.append(c > 1 ? "," : sb.length() > 0 ? ";" : "").append(columns.length > 0 ? rs.getString(columns[c - 1]) : rs.getString(c));
      }
    }
    return sb.toString();
  }

  private static void has(String rows, String... items) {
    for (String item : items) {
      assertTrue(item + " in " + rows, (";" + rows + ";").contains(";" + item + ";"));
    }
  }

  private static String query(String sql) throws SQLException {
    try (Statement st = conn.createStatement()) {
      return rows(st.executeQuery(sql));
    }
  }

  @Test
  public void listsTablesAndDescribesColumns() throws Exception {
    DatabaseMetaData md = conn.getMetaData();
    has(rows(md.getTables(null, null, "%", null), "TABLE_NAME", "TABLE_TYPE"), "Contact,TABLE", "Account,TABLE", "ContactSegmentData,VIEW", "Email,TABLE",
        "EmailFolder,VIEW", "Custom_Orders,TABLE", "Form_Signup_12,TABLE", "Event_Webinar,TABLE");
    has(rows(md.getColumns(null, null, "Contact", null), "COLUMN_NAME", "TYPE_NAME"), "ID,BIGINT", "Email Address,VARCHAR", "Tier,VARCHAR", "Last Purchase,TIMESTAMP");
    has(rows(md.getColumns(null, null, "Email", null), "COLUMN_NAME", "TYPE_NAME"), "Id,BIGINT", "Name,VARCHAR", "CreatedAt,TIMESTAMP", "IsTracked,BOOLEAN");
    assertEquals("Custom_Orders,Amount,DOUBLE", query("SELECT TABLE_NAME, COLUMN_NAME, TYPE_NAME FROM sys_tablecolumns WHERE TABLE_NAME = 'Custom_Orders' AND DATA_TYPE = 8"));
  }

  @Test
  public void selectsOverRest() throws Exception {
    assertEquals("1,Welcome Ann;3,Welcome Bob;5,Welcome Cho", query("SELECT Id, Name FROM Email WHERE Name LIKE 'Welcome%' ORDER BY Id"));
    try (Statement st = conn.createStatement()) {
      ResultSet rs = st.executeQuery("SELECT * FROM Contact WHERE Id = 1");
      assertTrue(rs.next());
      assertEquals("1 ann@example.com Gold " + Types.TIMESTAMP, rs.getLong("ID") + " " + rs.getString("Email Address") + " " + rs.getString("Tier") + " "
          + rs.getMetaData().getColumnType(rs.findColumn("Last Purchase")));
      assertFalse(rs.next());
    }
    assertEquals("A-100,250.0;A-101,75.5", rowsOf("SELECT [Order Number], Amount FROM Custom_Orders ORDER BY Amount DESC"));
    // PageSize=2: LIMIT 3 reads two pages; an OR is not pushed, so its LIMIT applies to every row
    assertEquals("1;2;3", query("SELECT Id FROM Email ORDER BY Id LIMIT 3"));
    assertEquals("3;4", query("SELECT Id FROM Email WHERE Name LIKE '%Bob' OR Id = 4 ORDER BY Id LIMIT 2"));
    assertEquals("3,5", query("SELECT COUNT(*), MAX(Id) FROM Email WHERE Name LIKE 'Welcome%'"));
  }

  private static String rowsOf(String sql) throws SQLException {
    StringBuilder sb = new StringBuilder();
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      while (rs.next()) {
        sb.append(sb.length() > 0 ? ";" : "").append(rs.getString(1)).append(",").append(rs.getDouble(2));
      }
    }
    return sb.toString();
  }

  @Test
  public void unknownTableOrColumnGivesTheDriversMessage() throws Exception {
    try (Statement st = conn.createStatement()) {
      assertEquals("The schema for the table Custom_Nothing could not be loaded.", assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM Custom_Nothing")).getMessage());
      assertEquals("The table 'Emails' does not exist.", assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM Emails")).getMessage());
      assertEquals("Invalid column name 'Nope'", assertThrows(SQLException.class, () -> st.executeQuery("SELECT Id FROM Email ORDER BY Nope")).getMessage());
    }
  }

  /** PseudoColumnFilter as the planner's handler: which WHERE parts go to the request (REST mode). */
  @Test
  public void pushDownRules() throws Exception {
    EloquaConnection session = conn.unwrap(OracleEloquaConnection.class).getSession();
    QueryPlan plan = plan(session, "SELECT * FROM Activity_EmailOpen WHERE ContactId = 5 AND AssetName = 'x'");
    assertEquals("[ContactId = 5]|[AssetName = 'x']|[AssetName = 'x']|null", plan.pushed + "|" + plan.local + "|" + plan.required + "|" + plan.mode);
    plan = plan(session, "SELECT * FROM Email WHERE Name = 'a' OR Id = 4");
    assertEquals("[]|[Name = 'a' OR Id = 4]", plan.pushed + "|" + plan.local);
    plan = plan(session, "SELECT * FROM Email WHERE Name IS NULL AND Id = 3");
    assertEquals("[Id = 3]|[Name IS NULL]|[Name]", plan.pushed + "|" + plan.local + "|" + plan.required);
    plan = plan(session, "SELECT * FROM OptionListElement WHERE Id IN (1, 2)");
    assertEquals("[Id IN (1, 2)]|[(1, 2)]|Ultimate -1|false", plan.pushed + "|" + plan.values + "|" + ((PagingMode) plan.mode).level + " "
        + ((PagingMode) plan.mode).limit + "|" + plan.isComplete());
    plan = plan(session, "SELECT * FROM Email WHERE Name LIKE 'W%' AND Id > 1");
    assertEquals("[Id > 1]|[Name LIKE 'W%']|[]|null", plan.pushed + "|" + plan.local + "|" + plan.required + "|" + plan.mode);
  }

  private static QueryPlan plan(EloquaConnection session, String sql) throws Exception {
    PseudoColumnFilter filter = new PseudoColumnFilter();
    filter.settings = session;
    return filter.processQuery(new QueryHandle(new PreparedCommand(new CommandRequest(SqlStatement.parse(sql), 1))));
  }
}
