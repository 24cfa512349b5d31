/*
 * Runs the driver's SQL layer end to end against an EloquaStandIn: start writes two schema scripts
 * into a temporary folder, registers ThingsOp under the operation name the scripts call, and opens
 * one connection that every test shares. ThingsOp hands the engine fixed rows or counts and
 * records each call in its static seen list, so a test that checks the calls clears that list
 * first. The rows helper flattens a result set into text, which keeps each check to one string
 * comparison.
 */
package LansaVia;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.EloquaStandIn;

/** The statement layer and the query engine over a test schema script in a user's Location folder. */
public class StatementTest {
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();
  private static EloquaStandIn standIn;
  private static Connection conn;

  /** The test table's operation: five rows for eloquaSearch, 2 affected rows for the writes, an echo for a procedure. */
  public static class ThingsOp implements ResponseHandler {
    /**
     * One entry per call, in the form "operation table/element isEloquaConnection statementClass
     * restUrlIsRest2". The statement class is null when there is no query attribute.
     */
    static List<String> seen = new ArrayList<String>();

    @Override
    public void handle(RequestContext ctx) throws DriverException {
      String op = ctx.getSetting("operation");
      seen.add(op + " " + ctx.getSetting("tableName") + "/" + ctx.getSetting("elementName") + " " + (ctx.getAttribute("connection") instanceof EloquaConnection)
          + " " + (ctx.getAttribute("query") == null ? null : ((SqlStatement) ctx.getAttribute("query")).getStatement().getClass().getSimpleName())
          + " " + ctx.getSetting("restUrl").endsWith("/API/REST/2.0/"));
      // The search hands back all five rows unfiltered, so WHERE, ORDER BY, LIMIT and the
      // aggregates are applied by the engine itself. The fixture includes an empty Score (Id 2), a
      // datetime given as text (Id 3) and as epoch seconds (Id 1), and names that differ only in
      // case.
      if (op.equals("eloquaSearch")) {
        String[][] rows = { { "3", "Welcome B", "2.5", "2024-01-15 10:00:00", "a" }, { "1", "Welcome A", "10", "1705330800", "b" },
            { "2", "Other", "", null, "a" }, { "5", "welcome C", "7", null, "b" }, { "4", "Zed", "1", null, "b" } };
        for (String[] r : rows) {
          ctx.setValue("Id", r[0]);
          ctx.setValue("Name", r[1]);
          ctx.setValue("Score", r[2]);
          ctx.setValue("CreatedAt", r[3]);
          ctx.setValue("Kind", r[4]);
          // finish is called once per row, after all five columns are set.
          ctx.finish();
        }
      } else if (op.startsWith("eloqua")) {
        ctx.setValue("@affectedrows", "2");
        ctx.finish();
      } else {
        // The procedure branch echoes its a and b settings, which EXEC MakeThing @a = 1, @b = 'x'
        // fills, giving "1,x".
        ctx.setValue("Echo", ctx.getSetting("a") + "," + ctx.getSetting("b"));
        ctx.finish();
      }
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    standIn = new EloquaStandIn().start();
    // This must run before the connection opens, because both scripts call op "thingsOp".
    TypeRegistry.DEFAULTS.register("thingsOp", TypeRegistry.OPERATION, ThingsOp.class);
    // Id is a read-only key, so metadata reports it as not writable. Name's columnsize 100 becomes
    // its precision. Kind is hidden, so SELECT * leaves it out, but it can still be named and is
    // listed by getColumns.
    String script = "<rsb:script xmlns:rsb=\"urn:x\">\n<rsb:info title=\"Things\">\n"
        + "  <attr name=\"Id\" xs:type=\"int\" key=\"true\" readonly=\"true\"/>\n"
        + "  <attr name=\"Name\" xs:type=\"string\" columnsize=\"100\" other:internalcolumnname=\"name\"/>\n"
        + "  <attr name=\"Score\" xs:type=\"double\"/>\n  <attr name=\"CreatedAt\" xs:type=\"datetime\"/>\n"
        + "  <attr name=\"Kind\" xs:type=\"string\" hidden=\"true\"/>\n</rsb:info>\n"
        + "<rsb:call op=\"thingsOp\"><rsb:push/></rsb:call>\n</rsb:script>";
    Files.write(new File(folder.getRoot(), "Things.rsd").toPath(), script.getBytes("UTF-8"));
    // This script has only an Echo column; it is listed as a table and runs as a procedure through
    // EXEC.
    Files.write(new File(folder.getRoot(), "MakeThing.rsd").toPath(), "<rsb:info><attr name=\"Echo\"/></rsb:info><rsb:call op=\"thingsOp\"><rsb:push/></rsb:call>".getBytes("UTF-8"));
    // Location points the driver at the temporary folder holding the .rsd scripts.
    conn = DriverManager.getConnection("jdbc:oracleeloqua:URL=" + standIn.getLoginUrl() + ";Company=Acme;User=ann;Password=pw;Location=" + folder.getRoot());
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
        // Columns are joined by "," and rows by ";". A null value is appended as the text "null",
        // which is why expected strings contain "null".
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

  private static String error(String sql) {
    try (Statement st = conn.createStatement()) {
      st.execute(sql);
    } catch (SQLException e) {
      // Gives the driver's message so a test can compare it exactly.
      return e.getMessage();
    }
    // Reached only when the statement ran without error.
    throw new AssertionError("no error: " + sql);
  }

  @Test
  public void selectAppliesWhereOrderLimitAndTheColumnList() throws Exception {
    ThingsOp.seen.clear();
    // LIKE ignores case: 'Welcome%' also matches "welcome C".
    assertEquals("1,Welcome A;3,Welcome B;5,welcome C", query("SELECT Id, Name FROM Things WHERE Name LIKE 'Welcome%' ORDER BY Id"));
    assertEquals("[eloquaSearch Things/Things true SelectNode true]", ThingsOp.seen.toString());
    // Score >= 1 keeps Ids 3, 1, 5 and 4 (the empty Score of Id 2 fails), and NOT LIKE '%B' drops
    // Id 3. Sorting by Name descending without regard to case gives Zed, welcome C, Welcome A, and
    // LIMIT 2 keeps the first two, each with four columns because Kind is hidden.
    assertEquals("4,Zed,1,null;5,welcome C,7,null", query("SELECT * FROM things WHERE Score >= 1 AND NOT Name LIKE '%B' ORDER BY Name DESC LIMIT 2"));
    // The empty Score of Id 2 counts as NULL; IN adds Id 3, and ORDER BY 1 sorts by the first
    // column.
    assertEquals("2;3", query("SELECT Id FROM Things WHERE Score IS NULL OR Id IN (3, 9) ORDER BY 1"));
    // BETWEEN is inclusive: 2..5 minus 2 leaves 3, 4 and 5, and TOP 2 keeps 3 and 4.
    assertEquals("3;4", query("SELECT TOP 2 Id FROM Things WHERE Id BETWEEN 2 AND 5 AND Id <> 2 ORDER BY Id"));
    // The sum is 2.5+10+7+1 = 20.5, with the empty Score skipped. MIN and MAX compare numbers, so
    // MAX is 10, not "7". COUNT(CreatedAt) counts only the two non-null values.
    assertEquals("5,20.5,1,10,2", query("SELECT COUNT(*), SUM(Score), MIN(Score), MAX(Score), COUNT(CreatedAt) FROM Things"));
    // Kind a has Ids 3 and 2 (n=2, max 3); Kind b has 1, 5 and 4 (n=3, max 5). ORDER BY uses the
    // alias k.
    assertEquals("a,2,3;b,3,5", query("SELECT Kind AS k, COUNT(Id) AS n, MAX(Id) FROM Things GROUP BY Kind HAVING COUNT(*) > 1 ORDER BY k"));
    assertEquals("a;b", query("SELECT DISTINCT Kind FROM Things ORDER BY Kind"));
    // The subquery gives the largest Id of Kind a, which is 3.
    assertEquals("x,3", query("SELECT 'x' AS lit, Id FROM Things WHERE Id = (SELECT MAX(Id) FROM Things WHERE Kind = 'a')"));

    // With ? = 1 and 2, Id > 1 gives 2, 3, 4, 5; OFFSET 1 skips 2 and LIMIT 2 keeps 3 and 4.
    try (PreparedStatement ps = conn.prepareStatement("SELECT Id, Score, CreatedAt, Name FROM Things WHERE Id > ? ORDER BY Id LIMIT ? OFFSET 1")) {
      ps.setInt(1, 1);
      ps.setInt(2, 2);
      ResultSet rs = ps.executeQuery();
      ResultSetMetaData md = rs.getMetaData();
      assertEquals("Id INTEGER java.lang.Integer 10 false|Score DOUBLE java.lang.Double 0 true|CreatedAt TIMESTAMP java.sql.Timestamp 0 true|Name VARCHAR java.lang.String 100 true",
          md.getColumnLabel(1) + " " + md.getColumnTypeName(1) + " " + md.getColumnClassName(1) + " " + md.getPrecision(1) + " " + md.isWritable(1) + "|"
          + md.getColumnLabel(2) + " " + md.getColumnTypeName(2) + " " + md.getColumnClassName(2) + " " + md.getScale(2) + " " + md.isWritable(2) + "|"
          + md.getColumnLabel(3) + " " + md.getColumnTypeName(3) + " " + md.getColumnClassName(3) + " " + md.getScale(3) + " " + md.isWritable(3) + "|"
          + md.getColumnLabel(4) + " " + md.getColumnTypeName(4) + " " + md.getColumnClassName(4) + " " + md.getPrecision(4) + " " + md.isWritable(4));
      assertTrue(rs.next());
      // Column labels are matched without regard to case, and an int column gives an Integer.
      assertEquals(3, rs.getObject("id"));
      assertEquals(2.5, rs.getObject(2));
      // The text datetime of Id 3 is parsed into a Timestamp.
      assertEquals(Timestamp.valueOf("2024-01-15 10:00:00"), rs.getObject(3));
      assertEquals("Welcome B", rs.getClob("Name").getSubString(1, 9));
      assertTrue(rs.next());
      assertEquals(4, rs.getInt(1));
      assertNull(rs.getTimestamp(3));
      assertTrue(rs.wasNull());
      // The binary stream of Name starts with the bytes of "Zed".
      assertEquals('Z', rs.getBinaryStream(4).read());
      assertFalse(rs.next());
      // The same statement is re-run with Id > 3, which gives 4 and 5; OFFSET 1 leaves only 5.
      ps.setInt(1, 3);
      assertEquals("5,7,null,welcome C", rows(ps.executeQuery()));
      // The statement has two placeholders, so index 3 fails.
      assertEquals("The parameter index 3 is out of range.", assertThrows(SQLException.class, () -> ps.setInt(3, 1)).getMessage());
    }
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT Id, Score FROM Things WHERE Id <= 2 ORDER BY Id DESC")) {
      assertTrue(rs.next()); // Id 2, whose Score is empty text
      // The empty text reads as 0 through getInt, and wasNull reports it as null.
      assertEquals(0, rs.getInt(2));
      assertTrue(rs.wasNull());
      assertNull(rs.getObject(2, Double.class));
      // Moving two rows back from the first row goes before the first row and gives false.
      assertFalse(rs.relative(-2));
      assertTrue(rs.isBeforeFirst());
      assertFalse(rs.previous());
      assertTrue(rs.isBeforeFirst());
    }
    assertEquals("", new CharArrayClob(new char[0]).getSubString(1, 0));
  }

  @Test
  public void writesGiveTheAffectedRowsAndExecGivesTheProceduresRows() throws Exception {
    ThingsOp.seen.clear();
    try (Statement st = conn.createStatement()) {
      // Each write returns the 2 affected rows that ThingsOp reports.
      assertEquals(2, st.executeUpdate("INSERT INTO Things (Name, Score) VALUES ('n', 1)"));
      assertEquals(2, st.executeUpdate("UPDATE Things SET Name = 'm' WHERE Id = 3"));
      // execute gives false because a DELETE has no result set; the count comes from
      // getUpdateCount.
      assertFalse(st.execute("DELETE FROM Things WHERE Id = 3"));
      assertEquals(2, st.getUpdateCount());
      assertTrue(st.execute("EXEC MakeThing @a = 1, @b = 'x'"));
      assertEquals("Echo", st.getResultSet().getMetaData().getColumnLabel(1));
      assertEquals("1,x", rows(st.getResultSet()));
    }
    // Each statement class maps to its own operation, while the procedure runs under its own name,
    // MakeThing.
    assertEquals("[eloquaAppendRow Things/Things true InsertStatement true, eloquaUpdateRow Things/Things true UpdateStatement true, "
        + "eloquaDeleteRow Things/Things true DeleteStatement true, MakeThing MakeThing/MakeThing true ExecuteStatement true]", ThingsOp.seen.toString());
  }

  @Test
  public void unknownTablesAndColumnsGiveTheDriversMessages() {
    assertEquals("The table 'Nope' does not exist.", error("INSERT INTO Nope (a) VALUES (1)"));
    assertEquals("Invalid column name 'Bogus'", error("SELECT Id FROM Things WHERE Bogus = 1"));
    assertEquals("Invalid column name 'Bogus'", error("SELECT Id FROM Things ORDER BY Bogus"));
    assertEquals("Invalid column name 'Bogus'", error("UPDATE Things SET Bogus = 1 WHERE Id = 1"));
    // JOIN and unknown functions such as FOO are both reported as unsupported keywords.
    assertEquals("The keyword 'JOIN' is not supported.", error("SELECT * FROM Things a JOIN Things b ON a.Id = b.Id"));
    assertEquals("The keyword 'FOO' is not supported.", error("SELECT FOO(Id) FROM Things"));
  }

  @Test
  public void metadataListsTablesColumnsAndTypes() throws Exception {
    DatabaseMetaData md = conn.getMetaData();
    // %Thing% matches both scripts, and the rows come sorted by table name in the OracleEloqua
    // schema.
    assertEquals("OracleEloqua,MakeThing,TABLE;OracleEloqua,Things,TABLE",
        rows(project(md.getTables(null, null, "%Thing%", new String[] { "TABLE" }), "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE")));
    // _ matches exactly one character, so T_ings finds Things.
    assertEquals("Things", rows(project(md.getTables(null, "Oracle%", "T_ings", null), "TABLE_NAME")));
    // DATA_TYPE holds java.sql.Types codes (INTEGER 4, VARCHAR 12, DOUBLE 8, TIMESTAMP 93). The
    // hidden Kind is still listed, at position 5.
    assertEquals("Things,Id,4,INTEGER,1;Things,Name,12,VARCHAR,2;Things,Score,8,DOUBLE,3;Things,CreatedAt,93,TIMESTAMP,4;Things,Kind,12,VARCHAR,5",
        rows(project(md.getColumns(null, null, "Things", null), "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "ORDINAL_POSITION")));
    // The key="true" attribute makes Id the single primary-key column.
    assertEquals("Things,Id,1", rows(project(md.getPrimaryKeys(null, null, "Things"), "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ")));
    ResultSet types = md.getTypeInfo();
    assertTrue(types.next());
    assertEquals("VARCHAR 12 2000 '", types.getString("TYPE_NAME") + " " + types.getInt("DATA_TYPE") + " " + types.getInt("PRECISION") + " " + types.getString("LITERAL_PREFIX"));
    assertEquals("OracleEloqua", rows(md.getSchemas()).split(",")[0]);
    // The system tables are also queryable through plain SQL.
    assertEquals("Name,VARCHAR", query("SELECT COLUMN_NAME, TYPE_NAME FROM sys_tablecolumns WHERE TABLE_NAME = 'Things' AND ORDINAL_POSITION = 2"));
    assertEquals("Things", query("SELECT TABLE_NAME FROM sys_tables WHERE TABLE_NAME LIKE 'Th%'"));
  }

  /**
   * Copies only the named columns, as strings, into an in-memory result set whose column names are
   * the given ones, so rows can flatten just those columns.
   */
  private static ResultSet project(ResultSet rs, String... columns) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    while (rs.next()) {
      Object[] row = new Object[columns.length];
      for (int i = 0; i < columns.length; i++) {
        row[i] = rs.getString(columns[i]);
      }
      rows.add(row);
    }
    return new EloquaResultSet(EloquaDatabaseMetaData.table(String.join(" ", columns), rows), null);
  }
}
