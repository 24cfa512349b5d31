package LansaVia;

import static org.junit.Assert.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.*;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.EloquaStandIn;

/** The Bulk API 2.0 paths (exports, imports, syncs, rejects, scoring models, procedures) through DriverManager against the stand-in. */
public class BulkTest {
  private EloquaStandIn standIn;
  private Connection conn;

  @Before
  public void start() throws Exception {
    standIn = new EloquaStandIn().start();
    // Bulk API forced on; a 10 ms polling interval keeps the export waits short.
    conn = connect("UseBulkAPI=true;BulkPollingInterval=10");
  }

  @After
  public void stop() throws Exception {
    conn.close();
    standIn.stop();
  }

  private Connection connect(String props) throws SQLException {
    // The same Company\User:Password login is sent by hand in procedures().
    return DriverManager.getConnection("jdbc:oracleeloqua:URL=" + standIn.getLoginUrl() + ";Company=Acme;User=ann;Password=pw;" + props);
  }

  /** The rows of the statement as "a|b|..." texts, of the columns named (else of all). */
  private static List<String> rows(Connection c, String sql, String... cols) throws SQLException {
    List<String> res = new ArrayList<String>();
    try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      while (rs.next()) {
        StringBuilder sb = new StringBuilder();
        // With column names given, only those columns are read, by name; otherwise every column,
        // by index.
        for (int i = 1; i <= (cols.length > 0 ? cols.length : rs.getMetaData().getColumnCount()); i++) {
          // A SQL NULL prints as "null" through StringBuilder.append.
          sb.append(i > 1 ? "|" : "").append(cols.length > 0 ? rs.getString(cols[i - 1]) : rs.getString(i));
        }
        res.add(sb.toString());
      }
    }
    return res;
  }

  /** The names of the result's columns as "a|b|...". */
  private static String columns(Connection c, String sql) throws SQLException {
    StringBuilder sb = new StringBuilder();
    try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
        sb.append(i > 1 ? "|" : "").append(rs.getMetaData().getColumnName(i));
      }
    }
    return sb.toString();
  }

  /**
   * Null means the statement ran without error; otherwise the SQLException's message.
   */
  private static String error(Connection c, String sql) {
    try (Statement st = c.createStatement()) {
      st.execute(sql);
    } catch (SQLException e) {
      return e.getMessage();
    }
    return null;
  }

  @Test
  public void bulkSelect() throws Exception {
    assertEquals("[2|bob@example.com]", rows(conn, "SELECT Id, [Email Address] FROM Contact WHERE [Email Address] = 'bob@example.com'").toString());
    // The service holds three contacts, ids 1 to 3.
    assertEquals("[3]", rows(conn, "SELECT COUNT(*) FROM Contact").toString());
    // LIKE goes to the export's filter as "~" with the SQL pattern
    assertEquals("[1|ann@example.com, 2|bob@example.com]", rows(conn, "SELECT Id, [Email Address] FROM Contact WHERE [Email Address] LIKE '%example.com'").toString());
    // _ matches one character: bob matches _o_@, while ann and cho do not.
    assertEquals("[2|bob@example.com]", rows(conn, "SELECT Id, [Email Address] FROM Contact WHERE [Email Address] LIKE '_o_@%'").toString());
    // the count is the service's, of the rows the export's filter selects
    assertEquals("[1]", rows(conn, "SELECT COUNT(*) FROM Contact WHERE [Last Name] = 'Kim'").toString());
    try (Connection paged = connect("UseBulkAPI=true;BulkPollingInterval=10;Pagesize=2")) {
      // pages of two rows (rows@next), read from the first row: the engine applies OFFSET and LIMIT
      assertEquals("[1, 2, 3]", rows(paged, "SELECT Id FROM Contact").toString());
      // OFFSET 1 skips id 1 and LIMIT 2 keeps 2 and 3, across the two-row page boundary.
      assertEquals("[2, 3]", rows(paged, "SELECT Id FROM Contact LIMIT 2 OFFSET 1").toString());
    }
  }

  @Test
  public void bulkInsertAndRejects() throws Exception {
    try (Statement st = conn.createStatement()) {
      assertEquals(1, st.executeUpdate("INSERT INTO Contact ([Email Address], [First Name]) VALUES ('dan@example.com', 'Dan')"));
      // The SELECT copies ids over 2 (3, and the 4 just added) with First Name as Tier; rows
      // matching an existing Email Address update that contact, so the count stays 4.
      assertEquals(2, st.executeUpdate("INSERT INTO Contact ([Email Address], Tier) SELECT [Email Address], [First Name] AS Tier FROM Contact WHERE Id > 2"));
    }
    assertEquals("[1|ann@example.com|Gold, 2|bob@example.com|Silver, 3|cho@example.org|Cho, 4|dan@example.com|Dan]", rows(conn, "SELECT Id, [Email Address], Tier FROM Contact").toString());
    // An address without @ is rejected; the sync ends in warning, which the driver reports as an
    // error.
    String err = error(conn, "INSERT INTO Contact ([Email Address], [First Name]) VALUES ('no-address', 'Eve')");
    assertTrue(err, err.startsWith("Bulk import failed: Unexpected synchronization status: [warning]") && err.contains("invalidField: C_EmailAddress\ninvalidValue: no-address"));
    List<String> warned = rows(conn, "SELECT Uri, SyncedInstanceUri FROM Syncs WHERE Status = 'warning'");
    assertEquals(1, warned.size());
    // Uri and SyncedInstanceUri joined by |, e.g. /syncs/7|/contacts/imports/3.
    assertTrue(warned.get(0), warned.get(0).matches("/syncs/\\d+\\|/contacts/imports/\\d+"));
    // Keeps only the digits of the sync's Uri.
    String syncId = warned.get(0).replaceAll("/syncs/(\\d+)\\|.*", "$1");
    // The only imported row has RecordIndex 1.
    assertEquals("[" + syncId + "|1|Invalid email address.|{\"C_EmailAddress\":\"no-address\",\"C_FirstName\":\"Eve\"}]",
        rows(conn, "SELECT SyncId, RecordIndex, Message, FieldValues FROM Rejects WHERE SyncId = " + syncId).toString());
    // Still 4: the rejected row added no contact.
    assertEquals("[4]", rows(conn, "SELECT COUNT(*) FROM Contact").toString());
    // the sync's log tells the rejected rows
    assertEquals("[1|Total records processed., 1|Records rejected.]", rows(conn, "EXEC GetSyncLogs SyncId = '" + syncId + "'", "count", "message").toString());
  }

  @Test
  public void simpleNames() throws Exception {
    // the names that UseSimpleNames gives are the columns' names in the SELECT list, the WHERE and an INSERT
    try (Connection simple = connect("UseBulkAPI=true;BulkPollingInterval=10;UseSimpleNames=true"); Statement st = simple.createStatement()) {
      // A space in a name becomes an underscore: Email_Address is [Email Address].
      assertEquals(1, st.executeUpdate("INSERT INTO Contact (Email_Address, First_Name) VALUES ('zed@example.com', 'Zed')"));
      // Id 4 follows the three contacts that each fresh EloquaStandIn starts with.
      assertEquals("[4|zed@example.com]", rows(simple, "SELECT Id, Email_Address FROM Contact WHERE First_Name = 'Zed'").toString());
    }
  }

  @Test
  public void syncsRejectsAndScoringModels() throws Exception {
    // Runs one export, so Syncs holds exactly one sync.
    rows(conn, "SELECT Id FROM Contact");
    // exports/1: this is the first export on the fresh service.
    assertEquals("[/contacts/exports/1|success]", rows(conn, "SELECT SyncedInstanceUri, Status FROM Syncs").toString());
    // Rejects needs a SyncId in the WHERE.
    assertEquals("The SyncId must be specified when getting Rejects.", error(conn, "SELECT * FROM Rejects"));
    assertEquals("[1|Model A|Active|{{Contact.LeadScore.Model[1].Rating}}, 2|Model B|Draft|{{Contact.LeadScore.Model[2].Rating}}]",
        rows(conn, "SELECT Id, Name, Status, Rating FROM LeadScoringModel").toString());
    try (Connection rest = connect("UseBulkAPI=false")) {
      // Syncs exists only through the Bulk API.
      assertTrue(error(rest, "SELECT * FROM Syncs").startsWith("The table 'Syncs' is not supported in REST API."));
    }
  }

  @Test
  public void procedures() throws Exception {
    String token = rows(conn, "EXEC CreateExportDefinition Query = 'SELECT Id, [Email Address] FROM Contact WHERE [Email Address] = ''ann@example.com'''").get(0);
    // The token is the definition URI and its sync URI joined by |.
    assertTrue(token, token.matches("/contacts/exports/\\d+\\|/syncs/\\d+"));
    // The SQL filter comes back in the service's filter syntax, and the field names lowercased.
    assertEquals("[Contact export|'{{Contact.Field(C_EmailAddress)}}'='ann@example.com'|c_emailaddress,contactid|active]", rows(conn,
        "EXEC GetExportDefinition ExportToken = '" + token + "', GetExportDefinition = 'true'", "exportDefinitionName", "exportDefinitionFilter", "exportDefinitionFields", "state").toString());
    // Without GetExportDefinition only the sync's state is returned.
    assertEquals("[success]", rows(conn, "EXEC GetExportDefinition ExportToken = '" + token + "'").toString());
    // a procedure's columns keep the names the driver gives them
    assertEquals("ExportToken", columns(conn, "EXEC CreateExportDefinition Query = 'SELECT Id FROM Contact'"));
    assertEquals("exportDefinitionCreateBy|exportDefinitionName|exportDefinitionFilter|exportDefinitionUpdateBy|exportDefinitionCreateAt|exportDefinitionUpdateAt|exportDefinitionFields|state",
        columns(conn, "EXEC GetExportDefinition ExportToken = '" + token + "', GetExportDefinition = 'true'"));
    // Keeps what follows the last slash: the sync id.
    assertEquals("[1|Total records processed.]", rows(conn, "EXEC GetSyncLogs SyncId = '" + token.replaceAll(".*/", "") + "'", "count", "message").toString());
    assertEquals("[success]", rows(conn, "EXEC DeleteExport ExportToken = '" + token + "'").toString());
    // A second delete fails, as the first removed the definition.
    assertTrue(error(conn, "EXEC DeleteExport ExportToken = '" + token + "'").contains("The resource you tried to delete was not found"));

    try (Connection auto = connect("UseBulkAPI=auto;BulkPollingInterval=10")) {
      // ContactIds is a comma list; spaces after the commas are allowed.
      assertEquals("[success]", rows(auto, "EXEC SubscribeContacts ContactIds = '1, 2', EmailGroupID = '9'").toString());
      assertEquals("[success]", rows(auto, "EXEC UnsubscribeContacts ContactIds = '2', EmailGroupID = '9'").toString());
      assertEquals("[1|true]", rows(auto, "SELECT ContactId, IsSubscribed FROM ContactEmailSubscription WHERE ContactId = 1 AND Id = 9").toString());
      // Contact 2 was subscribed and then unsubscribed, so it ends false.
      assertEquals("[2|false]", rows(auto, "SELECT ContactId, IsSubscribed FROM ContactEmailSubscription WHERE ContactId = 2 AND Id = 9").toString());
    }

    // an import definition left on the service goes
    String bulk = standIn.getBaseUrl() + "/API/Bulk/2.0/contacts/imports";
    HttpClient http = HttpClient.newHttpClient();
    // Basic auth user is Company\User, the same login the connections use.
    String auth = "Basic " + Base64.getEncoder().encodeToString("Acme\\ann:pw".getBytes("UTF-8"));
    // Creates an import definition outside the driver, so ClearImportDefinitions has one to
    // remove.
    http.send(HttpRequest.newBuilder(URI.create(bulk)).header("Authorization", auth).POST(HttpRequest.BodyPublishers.ofString("{\"name\":\"left\",\"fields\":{}}")).build(),
        HttpResponse.BodyHandlers.ofString());
    assertEquals("[true]", rows(conn, "EXEC ClearImportDefinitions ElementName = 'Contact'").toString());
    // No import definition remains on the service.
    assertTrue(http.send(HttpRequest.newBuilder(URI.create(bulk)).header("Authorization", auth).build(), HttpResponse.BodyHandlers.ofString()).body().contains("\"totalResults\":0"));
  }

  /** An activity table without a ContactId, with the default UseBulkAPI (Auto): a Bulk activity export of the table's type, filtered by date. */
  @Test
  public void activities() throws Exception {
    try (Connection auto = connect("BulkPollingInterval=10")) {
      // Activity_EmailOpen gives the activities of type emailOpen.
      assertEquals("[501|emailOpen|1, 502|emailOpen|2]", rows(auto, "SELECT Id, ActivityType, ContactId FROM Activity_EmailOpen").toString());
      // The ActivityDate filter leaves only activity 504.
      assertEquals("[504|formSubmit|2024-03-01 12:00:00.000]", rows(auto, "SELECT Id, ActivityType, ActivityDate FROM Activity_FormSubmit WHERE ActivityDate > '2023-01-01'").toString());
    }
  }

  /** CampaignResponses: the responses of the step ServiceInstanceId and ExecutionId name (both needed), an import for the instance. */
  @Test
  public void campaignResponses() throws Exception {
    // ServiceInstanceId and ExecutionId together name the step.
    assertEquals("[1|1|Responded, 2|2|Visited]", rows(conn, "SELECT ResponseId, ContactId, MemberStatus FROM CampaignResponses WHERE ServiceInstanceId = 'abc' AND ExecutionId = 5").toString());
    // With ExecutionId missing, creating the export definition fails.
    assertEquals("Bulk export failed: Failed to create export definition: The serviceInstanceId and executionId must be specified for the table campaignResponses",
        error(conn, "SELECT * FROM CampaignResponses WHERE ServiceInstanceId = 'abc'"));
    try (Statement st = conn.createStatement()) {
      // An insert needs only ServiceInstanceId, no ExecutionId.
      assertEquals(1, st.executeUpdate("INSERT INTO CampaignResponses (ContactId, CampaignId, MemberStatus, ServiceInstanceId) VALUES (3, 1, 'Registered', 'abc')"));
    }
  }

  /** Contact WHERE LeadScoringName: each contact's Rating and scores in that model; a model the service does not have is an error. */
  @Test
  public void leadScores() throws Exception {
    assertEquals("[1|A1|80|65, 2|B2|55|40, 3|C3|20|10]", rows(conn, "SELECT Id, Rating, ProfileScore, EngagementScore FROM Contact WHERE LeadScoringName = 'Model A'").toString());
    // An unknown model is an error, not an empty result.
    assertEquals("The \"Model X\" Lead Scoring Model does not exist.", error(conn, "SELECT Id, Rating FROM Contact WHERE LeadScoringName = 'Model X'"));
  }

  /** Polling (BulkPollingInterval, BulkQueryTimeout), reuse of an ExportToken. */
  @Test
  public void pollingAndExportToken() throws Exception {
    try (Connection slow = connect("UseBulkAPI=true;BulkPollingInterval=300")) {
      long start = System.currentTimeMillis();
      // Reads all three contacts, waiting at least one 300 ms interval.
      assertEquals(3, rows(slow, "SELECT Id FROM Contact").size());
      // the sync is active at the first poll, done at the second: one wait
      assertTrue(System.currentTimeMillis() - start >= 300);
    }
    try (Connection impatient = connect("UseBulkAPI=true;BulkQueryTimeout=0")) {
      // BulkQueryTimeout=0 gives up at once while the sync is still active.
      assertTrue(error(impatient, "SELECT Id FROM Contact").contains("The Eloqua server hasn't finished exporting data."));
    }

    String token = rows(conn, "EXEC CreateExportDefinition Query = 'SELECT Id, [Email Address] FROM Contact WHERE [Email Address] = ''ann@example.com'''").get(0);
    // Syncs counted before the reuse; reading through the token must not add one.
    int syncs = rows(conn, "SELECT Uri FROM Syncs").size();
    try (Connection reuse = connect("UseBulkAPI=true;BulkPollingInterval=10;ExportToken=" + token)) {
      // the definition's filter selects the rows, and no new export is made
      assertEquals("[1|ann@example.com]", rows(reuse, "SELECT Id, [Email Address] FROM Contact").toString());
      assertEquals(syncs, rows(reuse, "SELECT Uri FROM Syncs").size());
      // A column outside the definition's fields fails, and the error names it.
      assertEquals("Bulk export failed: The following columns were in the select but not in the export:First Name.", error(reuse, "SELECT [First Name] FROM Contact"));
    }
  }
}
