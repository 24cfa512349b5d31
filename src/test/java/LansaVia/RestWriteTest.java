/*
 * Runs INSERT, UPDATE, DELETE and a stored procedure through plain JDBC statements against
 * EloquaStandIn, then reads rows back with SELECT to confirm each write. One connection with bulk
 * mode off is opened for the whole class and shared by every test, so tests that touch the same
 * table and Id see one another's changes, and JUnit does not fix their order. The helpers update,
 * rows and error run a statement, flatten a result to text and capture an error message. The rules
 * test pins the exact messages returned for rejected writes.
 */
package LansaVia;

import static org.junit.Assert.*;

import java.sql.*;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.EloquaStandIn;

/** REST INSERT, UPDATE and DELETE through DriverManager against the stand-in, and their rules. */
public class RestWriteTest {
  private static EloquaStandIn standIn;
  private static Connection conn;

  @BeforeClass
  public static void start() throws Exception {
    standIn = new EloquaStandIn().start();
    conn = DriverManager.getConnection("jdbc:oracleeloqua:URL=" + standIn.getLoginUrl() + ";Company=Acme;User=ann;Password=pw;UseBulkApi=false");
  }

  @AfterClass
  public static void stop() throws SQLException {
    conn.close();
    standIn.stop();
  }

  /**
   * Returns the update count, and try-with-resources closes the Statement even when execution
   * throws.
   */
  private static int update(String sql) throws SQLException {
    try (Statement st = conn.createStatement()) {
      return st.executeUpdate(sql);
    }
  }

  /** The rows of the query, one "a|b|.." text per row. */
  private static String rows(String sql) throws SQLException {
    // Each row becomes its values joined by '|' and ended by ';', so rows (1, a) and (2, b) read
    // "1|a;2|b;" and no rows give "". getString returns null for SQL NULL, and StringBuilder
    // appends that as "null".
    StringBuilder sb = new StringBuilder();
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      while (rs.next()) {
        for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) sb.append(c > 1 ? "|" : "").append(rs.getString(c));
        sb.append(";");
      }
    }
    return sb.toString();
  }

  /**
   * Returns the exception message, or null when the statement succeeds, so assertEquals can
   * compare the message text directly.
   */
  private static String error(String sql) {
    try {
      update(sql);
      return null;
    } catch (SQLException e) {
      return e.getMessage();
    }
  }

  @Test
  public void insertEmail() throws SQLException {
    assertEquals(1, update("INSERT INTO Email (Name, Subject) VALUES ('Spring sale', 'Sale now')"));
    // The read-back filters on Name, so it expects exactly one Email row with that name.
    assertEquals("Sale now;", rows("SELECT Subject FROM Email WHERE Name = 'Spring sale'"));
  }

  @Test
  public void insertContact() throws SQLException {
    // Contact columns with spaces in their names are quoted with square brackets, both when
    // written and when read.
    assertEquals(1, update("INSERT INTO Contact ([Email Address], [First Name]) VALUES ('dan@example.com', 'Dan')"));
    assertEquals("Dan;", rows("SELECT [First Name] FROM Contact WHERE [Email Address] = 'dan@example.com'"));
  }

  @Test
  public void insertCustomObjectAndFormRows() throws SQLException {
    assertEquals(1, update("INSERT INTO Custom_Orders ([Order Number], Amount) VALUES ('A-102', 12)"));
    assertEquals("12;", rows("SELECT Amount FROM Custom_Orders WHERE [Order Number] = 'A-102'"));
    // a form's rows: POST data/form/{id}, DELETE data/form/{id}/datarow/{row}
    assertEquals(1, update("INSERT INTO Form_Signup_12 (Email) VALUES ('eve@example.com')"));
    assertEquals(1, update("DELETE FROM Form_Signup_12 WHERE Id = 1"));
    assertEquals("eve@example.com;", rows("SELECT Email FROM Form_Signup_12"));
  }

  @Test
  public void updateContactField() throws SQLException {
    // A text value for [Last Purchase] reads back in the same yyyy-MM-dd HH:mm:ss form.
    assertEquals(1, update("UPDATE Contact SET Tier = 'Bronze', [Last Purchase] = '2024-05-01 10:00:00' WHERE Id = 2"));
    assertEquals("Bronze|2024-05-01 10:00:00;", rows("SELECT Tier, [Last Purchase] FROM Contact WHERE Id = 2"));
    // Setting a field to NULL reads back as SQL NULL, which rows renders as "null".
    assertEquals(1, update("UPDATE Contact SET Tier = NULL WHERE Id = 1"));
    assertEquals("null;", rows("SELECT Tier FROM Contact WHERE Id = 1"));
  }

  @Test
  public void updateEmailHtml() throws SQLException {
    assertEquals(1, update("UPDATE Email SET HtmlContent = '<html><body>New</body></html>' WHERE Id = 1"));
    // A plain HTML string is written, but HtmlContent reads back as a RawHtmlContent JSON object
    // that wraps the HTML.
    assertEquals("{\"type\":\"RawHtmlContent\",\"html\":\"<html><body>New</body></html>\"};", rows("SELECT HtmlContent FROM Email WHERE Id = 1"));
    // structured content is sent back as raw HTML: docType, head from the system header, body
    assertEquals(1, update("UPDATE Email SET Name = 'Welcome Robert' WHERE Id = 3"));
    assertEquals("Welcome Robert|{\"type\":\"RawHtmlContent\",\"html\":\"<!DOCTYPE html><html><head><meta charset=\\\"utf-8\\\"></head><body>Hi Bob</body></html>\"};",
        rows("SELECT Name, HtmlContent FROM Email WHERE Id = 3"));
    // A value that is already RawHtmlContent JSON is stored as given and is not wrapped a second
    // time.
    assertEquals(1, update("UPDATE Email SET HtmlContent = '{\"type\":\"RawHtmlContent\",\"html\":\"<p>J</p>\"}' WHERE Id = 3"));
    assertEquals("{\"type\":\"RawHtmlContent\",\"html\":\"<p>J</p>\"};", rows("SELECT HtmlContent FROM Email WHERE Id = 3"));
  }

  @Test
  public void optionListElements() throws SQLException {
    assertEquals(1, update("UPDATE OptionListElement SET Name = 'Colors', Type = 'Option', DisplayName = 'Green', Value = 'green' WHERE Id = 1"));
    // All four set fields read back under element Id 1.
    assertEquals("1|Colors|Option|Green|green;", rows("SELECT Id, Name, Type, DisplayName, Value FROM OptionListElement WHERE Id = 1"));
    assertEquals(1, update("INSERT INTO OptionListElement (Name, Type, DisplayName, Value) VALUES ('Sizes', 'Option', 'Small', 's')"));
    // The inserted element is read back under Id 2.
    assertEquals("2|Sizes|Small;", rows("SELECT Id, Name, DisplayName FROM OptionListElement WHERE Id = 2"));
    // INSERT ... SELECT: one list with an element per source row, one LastResultInfo row each
    update("UPDATE OptionListElement SET Name = 'Colors', Type = 'Option', DisplayName = 'Red', Value = 'red' WHERE Id = 1");
    update("INSERT INTO OptionListElement (Name, Type, DisplayName, Value) SELECT Name, Type, DisplayName, Value FROM OptionListElement WHERE Id = 1");
    assertEquals("3|Colors|Red;", rows("SELECT Id, Name, DisplayName FROM OptionListElement WHERE Id = 3"));
    // LastResultInfo holds one row for the INSERT ... SELECT: Success True, one affected row, and
    // the new element's Id 3.
    assertEquals("True|1|3;", rows("SELECT Success, AffectedRows, Id FROM LastResultInfo"));
    // Type is required on INSERT, and leaving it out raises this message naming the column and the
    // table.
    assertEquals("The Column 'Type' value is missing for table OptionListElement.", error("INSERT INTO OptionListElement (Name, DisplayName, Value) VALUES ('X', 'x', 'x')"));
  }

  @Test
  public void updateSubscription() throws SQLException {
    // A subscription is reached through its contact, so ContactId appears in the WHERE of both the
    // read and the write.
    assertEquals("9|Newsletters|true;", rows("SELECT Id, Name, IsSubscribed FROM ContactEmailSubscription WHERE ContactId = 1"));
    assertEquals(1, update("UPDATE ContactEmailSubscription SET IsSubscribed = 'false' WHERE ContactId = 1 AND Id = 9"));
    assertEquals("9|false;", rows("SELECT Id, IsSubscribed FROM ContactEmailSubscription WHERE ContactId = 1"));
  }

  @Test
  public void securityGroupUsers() throws SQLException {
    // The procedure is run through executeQuery via rows and its result text is ignored; only the
    // group membership read afterwards is checked.
    rows("EXEC AddRemoveSecurityGroupUser @SecurityGroupId = '1', @UserIds = '2', @patchmethod = 'add'");
    assertEquals("1|ann;2|bob;", rows("SELECT Id, LoginName FROM SecurityGroupUser WHERE SecurityGroupId = 1"));
    // remove takes user 1 out of group 1, which leaves only user 2.
    rows("EXEC AddRemoveSecurityGroupUser @SecurityGroupId = '1', @UserIds = '1', @patchmethod = 'remove'");
    assertEquals("2|bob;", rows("SELECT Id, LoginName FROM SecurityGroupUser WHERE SecurityGroupId = 1"));
  }

  @Test
  public void deleteEmail() throws SQLException {
    assertEquals(1, update("DELETE FROM Email WHERE Id = 4"));
    assertEquals("", rows("SELECT Id FROM Email WHERE Id = 4"));
    // Deleting an Id that does not exist throws SQLException with this message rather than
    // returning an update count of 0.
    assertEquals("The resource you tried to delete was not found", error("DELETE FROM Email WHERE Id = 99"));
  }

  @Test
  public void preparedStatements() throws SQLException {
    try (PreparedStatement ins = conn.prepareStatement("INSERT INTO Email (Name, Subject) VALUES (?, ?)");
        PreparedStatement upd = conn.prepareStatement("UPDATE Email SET Subject = ? WHERE Id = ?");
        PreparedStatement del = conn.prepareStatement("DELETE FROM Email WHERE Id = ?")) {
      ins.setString(1, "Prepared");
      ins.setString(2, "First");
      assertEquals(1, ins.executeUpdate());
      // rows returns "id;" for the single matching row, and stripping ";" leaves the bare Id,
      // which the later statements parse as an int.
      String id = rows("SELECT Id FROM Email WHERE Name = 'Prepared'").replace(";", "");
      upd.setString(1, "Second");
      upd.setInt(2, Integer.parseInt(id));
      assertEquals(1, upd.executeUpdate());
      assertEquals("Second;", rows("SELECT Subject FROM Email WHERE Id = " + id));
      del.setInt(1, Integer.parseInt(id));
      assertEquals(1, del.executeUpdate());
      assertEquals("", rows("SELECT Id FROM Email WHERE Name = 'Prepared'"));
    }
  }

  @Test
  public void rules() {
    // CurrentStatus on Email and ContactID on Custom_Orders are read-only, and writing either is
    // rejected with the column named.
    assertEquals("Column CurrentStatus is read-only.", error("UPDATE Email SET CurrentStatus = 'Active' WHERE Id = 2"));
    assertEquals("Column ContactID is read-only.", error("INSERT INTO Custom_Orders ([Order Number], ContactID) VALUES ('A-9', 1)"));
    // UPDATE and DELETE both need an Id condition, and a WHERE on another column alone is refused.
    assertEquals("To update, you must specify the key column [ID].", error("UPDATE Email SET Name = 'x'"));
    assertEquals("To delete, you must specify the key column [ID].", error("DELETE FROM Email WHERE Name = 'x'"));
    // An Id that does not exist fails the update, and the message names the table.
    assertEquals("The entry could not be updated: Failed to retrieve object 'Email'.", error("UPDATE Email SET Name = 'x' WHERE Id = 77"));
    // Subscription writes need ContactId in the WHERE as well as Id.
    assertEquals("ContactID must be specified.", error("UPDATE ContactEmailSubscription SET IsSubscribed = 'true' WHERE Id = 9"));
  }
}
