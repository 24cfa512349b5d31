package LansaVia;

import static org.junit.Assert.*;

import cdata.jdbc.oracleeloqua.OracleEloquaConnection;
import java.sql.*;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.EloquaStandIn;

/** The engine over the stand-in's REST store through DriverManager, and the push-down rules of PseudoColumnFilter. */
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

  private static String rows(ResultSet rs) throws SQLException {
    StringBuilder sb = new StringBuilder();
    while (rs.next()) {
      for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
        sb.append(c > 1 ? "," : sb.length() > 0 ? ";" : "").append(rs.getString(c));
      }
    }
    return sb.toString();
  }

  private static String query(String sql) throws SQLException {
    try (Statement st = conn.createStatement()) {
      return rows(st.executeQuery(sql));
    }
  }

  /** What the engine adds to the REST read (the jobs themselves are EloquaRestTest.driverManagerJobs). */
  @Test
  public void engineAppliesWhatTheRequestDoesNot() throws Exception {
    // PageSize=2: an OR is not pushed, so the request reads every page and the engine applies LIMIT
    assertEquals("3;4", query("SELECT Id FROM Email WHERE Name LIKE '%Bob' OR Id = 4 ORDER BY Id LIMIT 2"));
    // the operation gets no aggregate: it reads the rows, the engine counts them
    assertEquals("3,5", query("SELECT COUNT(*), MAX(Id) FROM Email WHERE Name LIKE 'Welcome%'"));
    assertEquals("Custom_Orders,Amount,DOUBLE", query("SELECT TABLE_NAME, COLUMN_NAME, TYPE_NAME FROM sys_tablecolumns WHERE TABLE_NAME = 'Custom_Orders' AND DATA_TYPE = 8"));
    try (Statement st = conn.createStatement()) {
      assertEquals("The schema for the table Custom_Nothing could not be loaded.", assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM Custom_Nothing")).getMessage());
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
