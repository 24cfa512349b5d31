package LansaVia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The procedure GetOAuthAccessToken: trades the verifier (OAuthVerifier, the code the sign-in at
 * GetOAuthAuthorizationURL's address sent to CallbackURL) or, with AuthScheme=OAuthPassword and
 * no verifier, the user's Company\User and Password for tokens at the OAuth server's token
 * address. Its row holds OAuthAccessToken, OAuthRefreshToken and ExpiresIn. Unless InitiateOAuth
 * is OFF the tokens are kept in the OAuthSettingsLocation file, where the login finds them.
 */
public class GetOAuthAccessTokenOperation implements ResponseHandler {
  private static final String FAILED = "OAuth2 failed: '{0}'";

  @Override
  public void execute(RequestContext context) throws DriverException {
    write(context, getTokens(context));
  }

  static Properties getTokens(RequestContext c) throws DriverException {
    if (SettingsUtil.isEmpty(c.getParameter("OAuthVerifier")) && SettingsUtil.equalsIgnoreCase(c.getParameter("AuthScheme"), "OAuthPassword")) {
      return requestTokens(c, "\"grant_type\":\"password\",\"scope\":\"full\",\"username\":" + quote(c.getParameter("Company") + "\\" + c.getParameter("User"))
          + ",\"password\":" + quote(c.getParameter("Password")));
    }
    return requestTokens(c, "\"grant_type\":\"authorization_code\",\"code\":" + quote(c.getParameter("OAuthVerifier")) + ",\"redirect_uri\":" + quote(c.getParameter("CallbackURL")));
  }

  /** Trades the refresh token for new tokens; the reply keeps the old refresh token when it gives none. */
  static Properties refresh(RequestContext c, String refreshToken) throws DriverException {
    Properties t = requestTokens(c, "\"grant_type\":\"refresh_token\",\"refresh_token\":" + quote(refreshToken) + ",\"scope\":\"full\",\"redirect_uri\":"
        + quote(c.getParameter("CallbackURL")));
    if (t.getProperty("OAuthRefreshToken") == null) {
      t.setProperty("OAuthRefreshToken", refreshToken);
      keep(c, t);
    }
    return t;
  }

  /**
   * POSTs the grant (the members of a JSON object) to {OAuth base}token, the client signing in
   * with Basic OAuthClientId:OAuthClientSecret, and keeps the tokens of the reply.
   */
  private static Properties requestTokens(RequestContext c, String grant) throws DriverException {
    ResponseRecord request = RecordCopier.copy(c.getSettings());
    request.set("url", GetOAuthAuthorizationUrlOperation.oauthBase(c) + "token");
    request.set("requesttype", "post");
    request.set("repeatElementXpath", "/json");
    request.set("elementmaps", "/error|__error__");
    request.set("elementmaps#", "/error_description|__message__");
    request.set("postdata", "{" + grant + "}");
    String client = "Basic " + SettingsUtil.base64(SettingsUtil.valueOrDefault(c.getParameter("OAuthClientId"), "") + ":"
        + SettingsUtil.valueOrDefault(c.getParameter("OAuthClientSecret"), ""));
    ResponseRecord[] reply;
    try {
      reply = c.execute(new JsonEndpointExecutor() {
        @Override
        protected String buildAuthHeader(RequestContext context) {
          return client;
        }
      }, request);
    } catch (DriverException e) {
      throw ErrorMessages.newError(FAILED, e.getMessage());
    }
    if (reply.length == 0 || SettingsUtil.isEmpty(reply[0].get("access_token"))) throw ErrorMessages.newError(FAILED, "The reply holds no access token.");
    Properties t = new Properties();
    t.setProperty("OAuthAccessToken", reply[0].get("access_token"));
    if (!SettingsUtil.isEmpty(reply[0].get("refresh_token"))) t.setProperty("OAuthRefreshToken", reply[0].get("refresh_token"));
    t.setProperty("OAuthExpiresIn", SettingsUtil.valueOrDefault(reply[0].get("expires_in"), ""));
    t.setProperty("OAuthTokenTimestamp", String.valueOf(System.currentTimeMillis()));
    keep(c, t);
    return t;
  }

  /** The procedure's row. */
  static void write(RequestContext c, Properties t) throws DriverException {
    c.setValue("OAuthAccessToken", t.getProperty("OAuthAccessToken"));
    c.setValue("OAuthRefreshToken", t.getProperty("OAuthRefreshToken"));
    c.setValue("ExpiresIn", t.getProperty("OAuthExpiresIn"));
    c.finish();
  }

  /**
   * The bearer token a login with AuthScheme OAuth or OAuthPassword sends. OAuthPassword gets new
   * tokens for the user's password. OAuth takes the kept tokens (the OAuthSettingsLocation file,
   * else the OAuthAccessToken, OAuthRefreshToken, OAuthExpiresIn and OAuthTokenTimestamp
   * settings); when there is no access token or it has expired, unless InitiateOAuth is OFF, it
   * refreshes them, or with GETANDREFRESH and no refresh token trades OAuthVerifier for them.
   */
  static String signIn(RequestContext c) throws DriverException {
    if (SettingsUtil.equalsIgnoreCase(c.getParameter("AuthScheme"), "OAuthPassword")) return getTokens(c).getProperty("OAuthAccessToken");
    Properties t = kept(c);
    String initiate = SettingsUtil.valueOrDefault(c.getParameter("InitiateOAuth"), "OFF");
    long since = number(t.getProperty("OAuthTokenTimestamp")), lasts = number(t.getProperty("OAuthExpiresIn")) * 1000;
    if (SettingsUtil.isEmpty(t.getProperty("OAuthAccessToken")) || (since > 0 && lasts > 0 && System.currentTimeMillis() >= since + lasts)) {
      if (!SettingsUtil.equalsIgnoreCase(initiate, "OFF") && !SettingsUtil.isEmpty(t.getProperty("OAuthRefreshToken"))) {
        t = refresh(c, t.getProperty("OAuthRefreshToken"));
      } else if (SettingsUtil.equalsIgnoreCase(initiate, "GETANDREFRESH") && !SettingsUtil.isEmpty(c.getParameter("OAuthVerifier"))) {
        t = getTokens(c);
      } else if (SettingsUtil.isEmpty(t.getProperty("OAuthAccessToken"))) {
        throw ErrorMessages.newError(FAILED, "There is no OAuth access token: set OAuthAccessToken, or OAuthVerifier with InitiateOAuth=GETANDREFRESH.");
      }
    }
    return t.getProperty("OAuthAccessToken");
  }

  /** The kept tokens: those of the OAuthSettingsLocation file when it holds an access token, else the settings'. */
  static Properties kept(RequestContext c) throws DriverException {
    Properties t = new Properties();
    File f = store(c);
    if (f != null && f.isFile()) {
      try (FileInputStream in = new FileInputStream(f)) {
        t.load(in);
      } catch (IOException e) {
        throw ErrorMessages.newError(FAILED, SettingsUtil.describe(e));
      }
    }
    if (SettingsUtil.isEmpty(t.getProperty("OAuthAccessToken"))) {
      t.clear();
      for (String n : new String[] { "OAuthAccessToken", "OAuthRefreshToken", "OAuthExpiresIn", "OAuthTokenTimestamp" }) {
        if (c.getParameter(n) != null) t.setProperty(n, c.getParameter(n));
      }
    }
    return t;
  }

  /** Writes the tokens to the OAuthSettingsLocation file unless InitiateOAuth is OFF. */
  private static void keep(RequestContext c, Properties t) throws DriverException {
    File f = store(c);
    if (f == null) return;
    try {
      if (f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(f)) {
        t.store(out, null);
      }
    } catch (IOException e) {
      throw ErrorMessages.newError(FAILED, SettingsUtil.describe(e));
    }
  }

  /** The OAuthSettingsLocation file (%APPDATA% read as the user's application data folder), null when InitiateOAuth is OFF. */
  private static File store(RequestContext c) {
    String location = c.getParameter("OAuthSettingsLocation");
    if (SettingsUtil.isEmpty(location) || SettingsUtil.equalsIgnoreCase(SettingsUtil.valueOrDefault(c.getParameter("InitiateOAuth"), "OFF"), "OFF")) return null;
    String appData = System.getenv("APPDATA");
    return new File(location.replace("%APPDATA%", appData != null ? appData : System.getProperty("user.home")).replace('\\', File.separatorChar));
  }

  private static long number(String s) {
    try {
      return Long.parseLong(s.trim());
    } catch (RuntimeException e) {
      return 0;
    }
  }

  private static String quote(String s) {
    return SettingsUtil.quote(SettingsUtil.valueOrDefault(s, ""));
  }
}
