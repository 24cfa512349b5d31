/*
 * Checks which WHERE conditions PseudoColumnFilter sends with the request and which it leaves for
 * local evaluation, using the session of a real JDBC connection. One connection is opened for the
 * whole class against EloquaStandIn, and each plan is built by parsing SQL, wrapping it in command
 * and handle objects, and passing it to processQuery.
 */
package LansaVia;

import static org.junit.Assert.*;

import cdata.jdbc.oracleeloqua.OracleEloquaConnection;
import java.sql.*;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.EloquaStandIn;

/** The push-down rules of PseudoColumnFilter, over a session on the stand-in. */
public class RestSelectTest {
  private static EloquaStandIn standIn;
  private static Connection conn;

  @BeforeClass
  public static void start() throws Exception {
    standIn = new EloquaStandIn().start();
    // UseBulkAPI=false keeps the session in REST mode, which is the mode these push-down rules
    // cover.
    conn = DriverManager.getConnection("jdbc:oracleeloqua:URL=" + standIn.getLoginUrl() + ";Company=Acme;User=ann;Password=pw;UseBulkAPI=false;PageSize=2");
  }

  @AfterClass
  public static void stop() throws SQLException {
    conn.close();
    standIn.stop();
  }

  /** PseudoColumnFilter as the planner's handler: which WHERE parts go to the request (REST mode). */
  @Test
  public void pushDownRules() throws Exception {
    // unwrap reaches the driver's own connection class to get the session whose settings the
    // filter is given.
    EloquaConnection session = conn.unwrap(OracleEloquaConnection.class).getSession();
    QueryPlan plan = plan(session, "SELECT * FROM Activity_EmailOpen WHERE ContactId = 5 AND AssetName = 'x'");
    // In an AND of two comparisons only ContactId = 5 is pushed, while AssetName = 'x' stays local
    // and is also listed as required; no paging mode is set.
    assertEquals("[ContactId = 5]|[AssetName = 'x']|[AssetName = 'x']|null", plan.pushed + "|" + plan.local + "|" + plan.required + "|" + plan.mode);
    plan = plan(session, "SELECT * FROM Email WHERE Name = 'a' OR Id = 4");
    // An OR across columns is not split, so nothing is pushed and the whole disjunction is
    // evaluated locally.
    assertEquals("[]|[Name = 'a' OR Id = 4]", plan.pushed + "|" + plan.local);
    plan = plan(session, "SELECT * FROM Email WHERE Name IS NULL AND Id = 3");
    // IS NULL stays local and adds its column Name to the required list, while Id = 3 is pushed.
    assertEquals("[Id = 3]|[Name IS NULL]|[Name]", plan.pushed + "|" + plan.local + "|" + plan.required);
    plan = plan(session, "SELECT * FROM OptionListElement WHERE Id IN (1, 2)");
    // An IN on Id is pushed with its value list kept; the mode is a PagingMode at level Ultimate
    // with limit -1, and the plan reports itself not complete.
    assertEquals("[Id IN (1, 2)]|[(1, 2)]|Ultimate -1|false", plan.pushed + "|" + plan.values + "|" + ((PagingMode) plan.mode).level + " "
        + ((PagingMode) plan.mode).limit + "|" + plan.isComplete());
    plan = plan(session, "SELECT * FROM Email WHERE Name LIKE 'W%' AND Id > 1");
    // LIKE stays local but, unlike IS NULL, adds no required column, and the mode stays null.
    assertEquals("[Id > 1]|[Name LIKE 'W%']|[]|null", plan.pushed + "|" + plan.local + "|" + plan.required + "|" + plan.mode);
  }

  private static QueryPlan plan(EloquaConnection session, String sql) throws Exception {
    PseudoColumnFilter filter = new PseudoColumnFilter();
    filter.settings = session;
    return filter.processQuery(new QueryHandle(new PreparedCommand(new CommandRequest(SqlStatement.parse(sql), 1))));
  }
}
