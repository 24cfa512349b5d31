package LansaVia;

import static org.junit.Assert.*;

import cdata.jdbc.oracleeloqua.OracleEloquaConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.EloquaStandIn;

public class LoginTest {
  private static EloquaStandIn standIn;

  @BeforeClass
  public static void start() throws Exception {
    standIn = new EloquaStandIn().start();
  }

  @AfterClass
  public static void stop() {
    standIn.stop();
  }

  private static EloquaConnection open(String url, String props) throws SQLException {
    Connection c = DriverManager.getConnection("jdbc:oracleeloqua:URL=" + url + ";" + props);
    return c.unwrap(OracleEloquaConnection.class).getSession();
  }

  @Test
  public void logsInAndKeepsTheRestAndBulkUrls() throws Exception {
    EloquaConnection s = open(standIn.getLoginUrl(), "Company=Acme;User=ann;Password=pw;ConnectOnOpen=true");
    assertEquals(standIn.getBaseUrl() + "/API/REST/2.0/", s.getRestUrl());
    assertEquals(standIn.getBaseUrl() + "/API/Bulk/2.0/", s.getBulkUrl());
    assertEquals("https://login.eloqua.com/id", EndpointPaths.loginUrl);
  }

  @Test
  public void refusedLoginGivesTheLoginError() {
    try {
      open(standIn.getLoginUrl(), "Company=Acme;User=ann;Password=wrong;ConnectOnOpen=true");
      fail("logged in with a wrong password");
    } catch (SQLException e) {
      assertEquals("code=401, message=Not authenticated. The server returned HTTP status 401.", e.getMessage());
    }
    // A login address with nothing behind it (404) gives no URLs.
    try {
      open(standIn.getBaseUrl() + "/none", "Company=Acme;User=ann;Password=pw;ConnectOnOpen=true");
      fail("logged in without URLs");
    } catch (SQLException e) {
      assertEquals("Login failed. Check that the values for the connection properties are correct.", e.getMessage());
    }
  }

  @Test
  public void logsInOnFirstUseUnlessDriverConfigOnly() throws Exception {
    EloquaConnection s = open(standIn.getLoginUrl(), "Company=Acme;User=ann;Password=wrong");
    try {
      s.getRestUrl();
      fail("logged in with a wrong password");
    } catch (DriverException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Not authenticated."));
    }
    assertNull(open(standIn.getLoginUrl(), "Company=Acme;User=ann;Password=pw;DriverConfigOnly=true;ConnectOnOpen=true").getRestUrl());
  }

  /**
   * The mapper's rules no driver test reaches (their nested objects, arrays, aggregates and element
   * maps are read by the login and the SELECTs): an empty array, and a 400 reply's error list.
   */
  @Test
  public void mapsJsonItemsIntoRecords() throws Exception {
    List<ResponseRecord> rows = new ArrayList<ResponseRecord>();
    ResultMapper[] mapper = new ResultMapper[1];
    new RequestContext(null, new ResponseRecord()).execute(new ResponseHandler() {
      @Override
      public void configure(RequestContext c) throws DriverException {
        mapper[0] = new ResultMapper(c);
        mapper[0].setUseVectorItems(true);
        mapper[0].setMappings(new Hashtable(), Arrays.asList("/json/elements"), true);
        mapper[0].parse("{\"elements\":[{\"id\":8,\"tags\":[]}]}");
        mapper[0].execute();
      }
    }, new ResponseRecord(), (ResponseRowListener) rows::add);
    // an empty array is a column holding an empty Vector
    assertEquals(new Vector(), rows.get(0).getValues().get(1));
    // A 400 reply's error list, read by the executor as type and requirement_type.
    mapper[0].parse("[{\"type\":\"ObjectValidationError\",\"property\":\"name\",\"requirement\":{\"type\":\"NotNullRequirement\"}}]");
    assertEquals("NotNullRequirement", mapper[0].getErrors().get(0).getString("requirement_type"));
    assertTrue(mapper[0].getResultMap().isEmpty());
  }
}
