/*
 * Runs the Eloqua REST read path against an EloquaStandIn, through JDBC and through the classes
 * below it. start must run first: it opens one JDBC connection with the bulk API turned off and a
 * page size of 2, and keeps the session it unwraps, and all tests share these and the seeded data.
 * Some tests go through SQL, while others build an EloquaOperation request, an EloquaRestBuilder
 * or an ExportFilterBuilder by hand to check paging, request URLs and filter text directly. stop
 * closes the connection before shutting down the EloquaStandIn.
 */
package LansaVia;

import static org.junit.Assert.*;

import cdata.jdbc.oracleeloqua.OracleEloquaConnection;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.EloquaStandIn;

/** The REST SELECT path of the Eloqua operations against the stand-in, and its filter and paging rules. */
public class EloquaRestTest {
  /**
   * Started once for the class; its login URL goes into the JDBC URL.
   */
  private static EloquaStandIn standIn;
  private static Connection jdbc;
  /**
   * The session behind jdbc; the hand-built requests take its REST URL, connection string and the
   * connection object itself.
   */
  private static EloquaConnection conn;

  @BeforeClass
  public static void start() throws Exception {
    standIn = new EloquaStandIn().start();
    jdbc = DriverManager.getConnection("jdbc:oracleeloqua:URL=" + standIn.getLoginUrl() + ";Company=Acme;User=ann;Password=pw;UseBulkAPI=false;Pagesize=2");
    conn = jdbc.unwrap(OracleEloquaConnection.class).getSession();
  }

  @AfterClass
  public static void stop() throws SQLException {
    jdbc.close();
    standIn.stop();
  }

  /**
   * Joins the columns of a row with commas and ends each row with ";", so an empty result gives
   * "".
   */
  private static String query(String sql) throws SQLException {
    StringBuilder b = new StringBuilder();
    try (Statement st = jdbc.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      while (rs.next()) {
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) b.append(i > 1 ? "," : "").append(rs.getString(i));
        b.append(";");
      }
    }
    return b.toString();
  }

  /**
   * Keeps only the values in column that match the regex filter. With getColumns, column 4 is
   * COLUMN_NAME and column 6 is TYPE_NAME, so each column name is followed by its type.
   */
  private static String list(ResultSet rs, int column, String filter) throws SQLException {
    StringBuilder b = new StringBuilder();
    while (rs.next()) if (rs.getString(column).matches(filter)) b.append(rs.getString(column)).append(column == 4 ? ":" + rs.getString(6) : "").append(" ");
    return b.toString().trim();
  }

  @Test
  public void driverManagerJobs() throws Exception {
    DatabaseMetaData md = jdbc.getMetaData();
    // the service's tables, the catalogue and the seeded custom object, form and event
    assertEquals("Account Campaign Contact ContactList Custom_Orders Email Event_Webinar Form_Signup_12 OptionList",
        list(md.getTables(null, null, "%", new String[] {"TABLE"}), 3, "Account|Campaign|Contact|ContactList|Custom_.*|Email|Event_.*|Form_.*|OptionList"));
    assertEquals("Email Address:VARCHAR Tier:VARCHAR Last Purchase:TIMESTAMP", list(md.getColumns(null, null, "Contact", null), 4, "Email.*|Tier|Last P.*"));
    assertEquals("Id:BIGINT Name:VARCHAR CreatedAt:TIMESTAMP", list(md.getColumns(null, null, "Email", null), 4, "Id|Name|CreatedAt"));
    assertEquals("ID:BIGINT Order Number:VARCHAR Amount:DOUBLE", list(md.getColumns(null, null, "Custom_Orders", null), 4, "ID|Order.*|Amount"));
    assertEquals("1,Welcome Ann;3,Welcome Bob;5,Welcome Cho;", query("SELECT Id, Name FROM Email WHERE Name LIKE 'Welcome%' ORDER BY Id"));
    assertEquals("1,ann@example.com,Gold;", query("SELECT Id, [Email Address], Tier FROM Contact WHERE Id = 1"));
    assertEquals("A-101,75.5;", query("SELECT [Order Number], Amount FROM Custom_Orders WHERE Amount < 100"));
    assertEquals("1,ann@example.com,2024-01-01 19:00:00;", query("SELECT Id, Email, SubmittedAt FROM Form_Signup_12"));
    // OFFSET 1 skips Id 1 and LIMIT 3 keeps Ids 2, 3 and 4.
    assertEquals("2,Newsletter May;3,Welcome Bob;4,Renewal notice;", query("SELECT Id, Name FROM Email LIMIT 3 OFFSET 1"));
    // an element's dependents: the campaign that sends email 1; email 2 has none
    assertEquals("Email,1,1,Spring launch,Campaign;", query("SELECT * FROM Dependencies WHERE ObjectName = 'Email' AND ObjectId = 1"));
    assertEquals("", query("SELECT * FROM Dependencies WHERE ObjectName = 'Email' AND ObjectId = 2"));
    // Each pair is a statement and the exact message of the SQLException it must raise.
    for (String[] e : new String[][] {{"SELECT * FROM Nope", "The table 'Nope' does not exist."}, {"SELECT Nope FROM Email", "Invalid column name 'Nope'"},
        {"SELECT * FROM Custom_Nothing", "The schema for the table Custom_Nothing could not be loaded."}}) {
      try {
        query(e[0]);
        fail(e[0]);
      } catch (SQLException x) {
        assertEquals(e[1], x.getMessage());
      }
    }
  }

  /** ContactSegmentData: the contacts of the segment SegmentID names; without one the read is refused. */
  @Test
  public void segmentContacts() throws Exception {
    assertEquals("1,ann@example.com;2,bob@example.com;", query("SELECT ID, [Email Address] FROM ContactSegmentData WHERE SegmentID = 1"));
    try {
      query("SELECT * FROM ContactSegmentData");
      fail();
    } catch (SQLException x) {
      assertEquals("The SegmentID must be specified when getting Segment's Contact.", x.getMessage());
    }
  }

  /** The rows of a SELECT run through EloquaOperation in a context built by hand, as "name=value ..." texts. */
  private static List<String> select(String sql, String pageSize) throws Exception {
    // The element name comes from the parsed statement's table, as it does on the SQL path.
    SqlStatement q = SqlStatement.parse(sql);
    ResponseRecord in = new ResponseRecord();
    in.set("operation", "eloquaSearch");
    in.set("elementName", q.getStatement().getTableName());
    in.set("restUrl", conn.getRestUrl());
    in.set("pageSize", pageSize);
    in.set("UseBulkApi", "false");
    in.setObject("connection", conn);
    in.setObject("query", q);
    List<String> rows = new ArrayList<String>();
    // The listener turns each row into "name=value" pairs, leaving out null values. Only the size
    // of the list is checked.
    new RequestContext(conn.getConnectionString(), new ResponseRecord()).execute(new EloquaOperation(), in, (ResponseRowListener) r -> {
      StringBuilder b = new StringBuilder();
      for (String n : r.getNames()) if (r.get(n) != null) b.append(b.length() > 0 ? " " : "").append(n).append('=').append(r.get(n));
      rows.add(b.toString());
    });
    return rows;
  }

  @Test
  public void pagingReadsWhatTheStatementNeeds() throws Exception {
    // a plain LIMIT stops after offset + limit rows (the engine applies OFFSET and LIMIT again)
    assertEquals(3, select("SELECT * FROM Email LIMIT 2 OFFSET 1", "2").size());
    // with a WHERE or ORDER BY the engine may drop or reorder rows: every page is read
    assertEquals(5, select("SELECT * FROM Email ORDER BY Name LIMIT 1", "2").size());
    // With a page size of 1, each row is its own page, so 4 rows for a LIMIT of 1 show that
    // reading went on past the limit.
    assertEquals(4, select("SELECT * FROM Email WHERE EmailGroupId = 9 LIMIT 1", "1").size());
  }

  /** A builder set up as EloquaOperation leaves it for a read of the statement. */
  private static EloquaRestBuilder builder(String sql, String... settings) throws Exception {
    // The fields are set directly, and the settings are name/value pairs in the request record.
    EloquaRestBuilder b = new EloquaRestBuilder();
    b.requestData = new ResponseRecord();
    b.requestData.set("restUrl", "http://h/API/REST/2.0/");
    for (int i = 0; i < settings.length; i += 2) b.requestData.set(settings[i], settings[i + 1]);
    b.query = SqlStatement.parse(sql);
    b.criteriaBuilder = new ExportFilterBuilder();
    b.customObjectPrefix = "Custom_";
    b.connection = conn;
    return b;
  }

  @Test
  public void requestUrls() throws Exception {
    String rest = "http://h/API/REST/2.0/";
    assertEquals(rest + "assets/emails?count=1000&depth=complete", builder("SELECT * FROM Email", "depth", "complete").getRequestUrl("Email", "get"));
    // Offset 2500 at 1000 rows per page starts in the third page, so page=3 is sent with the full
    // count.
    assertEquals(rest + "assets/emails?count=1000&page=3", builder("SELECT * FROM Email", "offset", "2500", "limit", "10").getRequestUrl("Email", "get"));
    // For an offset below one page, count is offset plus limit, here 3 + 10 = 13, and no page is
    // given.
    assertEquals(rest + "assets/emails?count=13", builder("SELECT * FROM Email", "offset", "3", "limit", "10").getRequestUrl("Email", "get"));
    assertEquals(rest + "assets/template/categories?count=1000", builder("SELECT * FROM TemplateCategory").getRequestUrl("TemplateCategory", "get"));
    // Custom objects are addressed by tableId, and orderBy becomes sort with its space URL-encoded
    // as "+".
    assertEquals(rest + "data/customObject/7/instances?count=1000&sort=Amount+DESC",
        builder("SELECT * FROM Custom_Orders", "tableId", "7", "orderBy", "Amount DESC").getRequestUrl("Custom_Orders", "get"));
    assertEquals(rest + "data/form/12?count=1000", builder("SELECT * FROM Form_Signup_12", "tableId", "12").getRequestUrl("Form_Signup_12", "get"));
    assertEquals(rest + "data/eventRegistration/3/instances?count=1000", builder("SELECT * FROM Event_Webinar", "tableId", "3").getRequestUrl("Event_Webinar", "get"));
    assertEquals(rest + "data/customObject/7/instance/5", builder("UPDATE Custom_Orders SET Amount = 1 WHERE Id = 5", "tableId", "7").getRequestUrl("Custom_Orders", "put"));
    assertEquals(rest + "assets/email/5", builder("DELETE FROM Email WHERE Id = 5").getRequestUrl("Email", "delete"));
    // An Id equality in the WHERE clause turns the request into a single-element path.
    assertEquals(rest + "data/account/5", builder("SELECT * FROM Account WHERE Id = 5").getRequestUrl("Account", "get"));
    // The criteria setting is URL-encoded into search and comes before count.
    assertEquals(rest + "assets/emails?search=Id%3D%275%27&count=1000",
        builder("SELECT * FROM Email WHERE Id = 5", "criteria", "Id='5'").getRequestUrl("Email", "get"));
    try {
      builder("SELECT * FROM EmailDeployment").getRequestUrl("EmailDeployment", "get");
      fail();
    } catch (DriverException e) {
      assertEquals("The ID must be specified when getting EmailDeployment", e.getMessage());
    }
  }

  private static ColumnInfo2 column(String name, int type, String... properties) {
    ColumnInfo2 c = new ColumnInfo2(name, type, 255);
    for (int i = 0; i < properties.length; i += 2) c.setProperty(properties[i], properties[i + 1]);
    return c;
  }

  /**
   * Name maps to the REST field "name", each column has a Bulk statement, and Region is a pseudo
   * column.
   */
  private static final ResultList COLUMNS = new ResultList(new ColumnInfo2[] {
      column("Id", Types.BIGINT, "statement", "{{Campaign.Id}}"),
      column("Name", Types.VARCHAR, "selectcolumnname", "name", "statement", "{{Campaign.Field(Name)}}"),
      column("CreatedAt", Types.TIMESTAMP, "statement", "{{Campaign.CreatedAt}}"),
      column("Region", Types.VARCHAR, "IsPseudoColumn", "true")});

  private static String where(String sql, boolean bulk) throws Exception {
    return new ExportFilterBuilder().buildWhere(SqlStatement.parse(sql), COLUMNS, bulk);
  }

  @Test
  public void filterCriteria() throws Exception {
    // REST: terms one after another, '>' of a date as '>=' the next day, quotes escaped
    assertEquals("name='Spring'CreatedAt>='2024-01-02 00:00:00'", where("SELECT * FROM Campaign WHERE Name = 'Spring' AND CreatedAt > '2024-01-01'", false));
    // SQL's doubled quote turns into a backslash-escaped quote.
    assertEquals("name='O\\'Brien'", where("SELECT * FROM Campaign WHERE Name = 'O''Brien'", false));
    assertEquals("name='\\'Kim'", where("SELECT * FROM Campaign WHERE Name = '''Kim'", false));
    // OR, LIKE, NULL, NOT and pseudo columns give no REST filter; an untranslatable side clears an AND
    assertEquals("", where("SELECT * FROM Campaign WHERE Name = 'a' OR Name = 'b'", false));
    assertEquals("", where("SELECT * FROM Campaign WHERE Name LIKE 'a%'", false));
    assertEquals("", where("SELECT * FROM Campaign WHERE Name = 'a' AND Name IS NULL", false));
    assertEquals("", where("SELECT * FROM Campaign WHERE Region = 'EMEA'", false));
    // Bulk: the columns' statements, OR and LIKE kept, IN as ORs, date equality dropped
    assertEquals("('{{Campaign.Field(Name)}}'='a') OR ('{{Campaign.Field(Name)}}'~'b%')",
        where("SELECT * FROM Campaign WHERE Name = 'a' OR Name LIKE 'b%'", true));
    // With bulk set, columns are named by their statement property, and LIKE becomes "~" with its
    // pattern kept.
    assertEquals("'{{Campaign.Id}}'='1' OR '{{Campaign.Id}}'='2'", where("SELECT * FROM Campaign WHERE Id IN (1, 2)", true));
    assertEquals("", where("SELECT * FROM Campaign WHERE CreatedAt = '2024-01-01'", true));
    // An Id IN list can also be sent as a JSON ids body that asks for complete depth.
    assertEquals("{ \"ids\" : [1, 2], \"depth\":\"complete\" }",
        new ExportFilterBuilder().buildIdsWhere(SqlStatement.parse("SELECT * FROM Campaign WHERE Id IN (1, 2)"), COLUMNS, false));
    try {
      where("SELECT * FROM Campaign WHERE Nope = 1", true);
      fail();
    } catch (DriverException e) {
      assertEquals("Invalid column name 'Nope'", e.getMessage());
    }
    // the builder's other reads of a statement
    ExportFilterBuilder f = new ExportFilterBuilder();
    // The selected columns are joined with semicolons.
    assertEquals("Id;Name", f.joinFetchedColumns(SqlStatement.parse("SELECT Id, Name FROM Campaign")));
    // The Id equality is found inside an OR, with the literal on the left, and the name "id"
    // matches Id.
    assertEquals("2", f.findEqualValue(SqlStatement.parse("SELECT * FROM Campaign WHERE Name = 'a' OR 2 = Id"), "id"));
  }
}
