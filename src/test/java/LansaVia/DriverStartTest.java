/*
 * Checks the JDBC entry points of OracleEloquaDriver through DriverManager: which URLs it claims,
 * the connection properties it lists, and the settings a new connection ends up with. The URL and
 * the Properties passed to getConnection are merged into ConnectionSettings, which is reached by
 * unwrapping to OracleEloquaConnection.
 */
package LansaVia;

import static org.junit.Assert.*;

import cdata.jdbc.oracleeloqua.OracleEloquaConnection;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import org.junit.Test;

public class DriverStartTest {
  @Test
  public void registersAndAcceptsItsUrls() throws SQLException {
    // DriverManager only finds the driver if it has already registered itself.
    Driver d = DriverManager.getDriver("jdbc:oracleeloqua:Company=A;");
    assertTrue(d instanceof OracleEloquaDriver);
    // URL prefixes match without regard to case, and both the plain and the cdata form are
    // accepted.
    assertTrue(d.acceptsURL("JDBC:OracleEloqua:Company=A;"));
    assertTrue(d.acceptsURL("jdbc:cdata:oracleeloqua:Company=A;"));
    assertFalse(d.acceptsURL("jdbc:mysql://h/db"));
    assertFalse(d.acceptsURL(""));
    try {
      DriverManager.getDriver("jdbc:mysql://h/db");
      fail("an unrelated URL found a driver");
    } catch (SQLException expected) {
    }
  }

  @Test
  public void listsTheConnectionProperties() throws SQLException {
    Driver d = DriverManager.getDriver("jdbc:oracleeloqua:");
    // The URL value authscheme=OAuth fills the AuthScheme entry even though the case of its name
    // differs.
    DriverPropertyInfo[] info = d.getPropertyInfo("jdbc:oracleeloqua:authscheme=OAuth", null);
    assertEquals(71, info.length);
    assertEquals("AuthScheme", info[0].name);
    assertEquals("OAuth", info[0].value);
    assertEquals("Identifies the authentication scheme in use.", info[0].description);
    assertArrayEquals(new String[] { "Basic", "OAuth", "OAuthPassword" }, info[0].choices);
    assertEquals("Company", info[1].name);
    assertTrue(info[1].required);
    assertEquals("User ", info[2].name);
    assertEquals("UseSimpleNames", info[70].name);
    // Without a value in the URL, AuthScheme shows its default of Basic.
    assertEquals("Basic", d.getPropertyInfo("jdbc:oracleeloqua:", null)[0].value);
  }

  @Test
  public void opensAConnectionWithNormalizedSettings() throws SQLException {
    Properties p = new Properties();
    p.setProperty("Page Size", "100");
    p.setProperty("Company", "Ignored");
    // The quoted password keeps its semicolon and loses the quotes. The URL's Company wins over
    // the one in Properties.
    Connection c = DriverManager.getConnection("jdbc:oracleeloqua:Company=Acme;User=ann;Password='p;w'", p);
    ConnectionSettings s = c.unwrap(OracleEloquaConnection.class).getSettings();
    assertEquals("Acme", s.getSetting("Company"));
    assertEquals("p;w", s.getSetting("password"));
    // "Page Size" from Properties is found as PageSize, and "password" finds Password, so setting
    // names are matched without regard to spaces or case.
    assertEquals("100", s.getSetting("PageSize"));
    assertEquals("Basic", s.getSetting("AuthScheme"));
    assertNull(s.getSetting("Other_Thing"));
    assertFalse(c.isClosed());
    c.close();
    assertTrue(c.isClosed());
  }
}
