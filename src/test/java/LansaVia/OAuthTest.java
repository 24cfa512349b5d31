package LansaVia;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.Properties;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.EloquaStandIn;
import standin.OAuthServer;

/** The OAuth procedures and the OAuth logins, through DriverManager against the stand-in. */
public class OAuthTest {
  private static final String CLIENT = "OAuthClientId=" + OAuthServer.CLIENT_ID + ";OAuthClientSecret=" + OAuthServer.CLIENT_SECRET
      + ";CallbackURL=http://localhost:3333/cb;";
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();
  private static EloquaStandIn standIn;

  @BeforeClass
  public static void start() throws Exception {
    standIn = new EloquaStandIn().start();
  }

  @AfterClass
  public static void stop() {
    standIn.stop();
  }

  private static Connection open(String props) throws SQLException {
    return DriverManager.getConnection("jdbc:oracleeloqua:URL=" + standIn.getLoginUrl() + ";" + props);
  }

  /** The first row of the statement's result, its columns separated by '|'. */
  private static String row(Connection c, String sql) throws SQLException {
    ResultSet rs = c.createStatement().executeQuery(sql);
    assertTrue(rs.next());
    StringBuilder b = new StringBuilder(rs.getString(1));
    for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) b.append('|').append(rs.getString(i));
    return b.toString();
  }

  private static String authorizationUrl(Connection c) throws SQLException {
    return row(c, "EXEC GetOAuthAuthorizationURL @State = 's1'");
  }

  /** Signs ann in at the authorization address and gives the code it sends to the callback. */
  private static String verifier(String url) throws Exception {
    HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
        .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("Acme\\ann:pw".getBytes("UTF-8"))).build(), HttpResponse.BodyHandlers.ofString());
    String location = r.headers().firstValue("Location").get();
    return location.substring(location.indexOf("code=") + 5, location.indexOf('&'));
  }

  @Test
  public void authorizationUrlHasTheClientAndCallback() throws Exception {
    // No token yet: the procedure runs without a login.
    try (Connection c = open("AuthScheme=OAuth;" + CLIENT)) {
      assertEquals(standIn.getBaseUrl() + "/auth/oauth2/authorize?response_type=code&client_id=acme-app&redirect_uri=http%3A%2F%2Flocalhost%3A3333%2Fcb&scope=full&state=s1",
          authorizationUrl(c));
    }
    // Without the URL setting, the address of Eloqua's OAuth server.
    try (Connection c = DriverManager.getConnection("jdbc:oracleeloqua:AuthScheme=OAuth;" + CLIENT)) {
      assertTrue(authorizationUrl(c).startsWith("https://login.eloqua.com/auth/oauth2/authorize?response_type=code&client_id=acme-app&"));
    }
  }

  @Test
  public void verifierGivesTokensAndRefreshGivesANewOne() throws Exception {
    try (Connection c = open("AuthScheme=OAuth;" + CLIENT)) {
      String code = verifier(authorizationUrl(c));
      String[] tokens = row(c, "EXEC GetOAuthAccessToken @OAuthVerifier = '" + code + "'").split("\\|");
      assertEquals("28800", tokens[2]);
      String[] fresh = row(c, "EXEC RefreshOAuthAccessToken @OAuthRefreshToken = '" + tokens[1] + "'").split("\\|");
      assertNotEquals(tokens[0], fresh[0]);
      assertNotEquals(tokens[1], fresh[1]);
      // A code serves once.
      try {
        row(c, "EXEC GetOAuthAccessToken @OAuthVerifier = '" + code + "'");
        fail("a used verifier gave tokens");
      } catch (SQLException e) {
        assertEquals("OAuth2 failed: 'code=invalid_grant, message=The authorization_code grant is not valid. The server returned HTTP status 400.'", e.getMessage());
      }
    }
  }

  @Test
  public void oauthLoginsReadRows() throws Exception {
    try (Connection c = open("AuthScheme=OAuth;OAuthAccessToken=" + standIn.issueToken("Acme", "ann"))) {
      assertEquals("1|Welcome Ann", row(c, "SELECT Id, Name FROM Email ORDER BY Id"));
    }
    try (Connection c = open("AuthScheme=OAuthPassword;Company=Acme;User=ann;Password=pw;" + CLIENT)) {
      assertEquals("1|Welcome Ann", row(c, "SELECT Id, Name FROM Email ORDER BY Id"));
    }
  }

  @Test
  public void keptTokensAreUsedAndRefreshedWhenExpired() throws Exception {
    File kept = new File(folder.getRoot(), "oauth.txt");
    String props = "AuthScheme=OAuth;InitiateOAuth=GETANDREFRESH;OAuthSettingsLocation=" + kept + ";" + CLIENT;
    try (Connection c = open(props)) {
      try {
        row(c, "SELECT Id FROM Email");
        fail("logged in without a token");
      } catch (SQLException e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith("OAuth2 failed: 'There is no OAuth access token"));
      }
      props += "OAuthVerifier=" + verifier(authorizationUrl(c));
    }
    // The verifier is traded once; the next connections find the tokens in the file.
    for (int i = 0; i < 2; i++) {
      try (Connection c = open(props)) {
        assertEquals("1", row(c, "SELECT Id FROM Email ORDER BY Id"));
      }
    }
    Properties t = new Properties();
    try (FileInputStream in = new FileInputStream(kept)) {
      t.load(in);
    }
    String old = t.getProperty("OAuthAccessToken");
    t.setProperty("OAuthTokenTimestamp", String.valueOf(System.currentTimeMillis() - 28801000L));
    try (FileOutputStream out = new FileOutputStream(kept)) {
      t.store(out, null);
    }
    try (Connection c = open(props.replace("GETANDREFRESH", "REFRESH"))) {
      assertEquals("1", row(c, "SELECT Id FROM Email ORDER BY Id"));
    }
    try (FileInputStream in = new FileInputStream(kept)) {
      t.load(in);
    }
    assertNotEquals(old, t.getProperty("OAuthAccessToken"));
  }
}
