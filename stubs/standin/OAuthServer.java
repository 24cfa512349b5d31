package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for Eloqua's OAuth 2.0 server (https://login.eloqua.com/auth/oauth2/). GET authorize:
 * a signed-in user (Basic Company\User:Password) grants a registered client a code, sent back
 * by a redirect to the client's redirect_uri with the state. POST token: the client (Basic
 * client_id:client_secret) trades a code (with the same redirect_uri), a user's password or a
 * refresh token for an access token, a bearer token that the stand-in's other parts accept, and
 * a new refresh token. Codes and refresh tokens serve once.
 */
public class OAuthServer {
  /** The client the stand-in knows from the start. */
  public static final String CLIENT_ID = "acme-app", CLIENT_SECRET = "app-secret";
  private final EloquaStandIn standIn;
  private final Map<String, String> clients = new ConcurrentHashMap<String, String>();
  /** Code to {client, redirect_uri, "company\\user"}; refresh token to {client, "company\\user"}. */
  private final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>(), refreshTokens = new ConcurrentHashMap<String, String[]>();

  public OAuthServer(EloquaStandIn standIn) {
    this.standIn = standIn;
    clients.put(CLIENT_ID, CLIENT_SECRET);
  }

  public void register() {
    standIn.route("/auth/oauth2/authorize", false, this::authorize);
    standIn.route("/auth/oauth2/token", true, this::token);
  }

  private void authorize(HttpExchange exchange, String path) throws IOException {
    Map<String, String> q = RestStore.query(exchange.getRequestURI().getRawQuery());
    String redirect = q.get("redirect_uri");
    if (!"code".equals(q.get("response_type"))) {
      fail(exchange, 400, "unsupported_response_type", "Only the code response type is served.");
    } else if (!clients.containsKey(String.valueOf(q.get("client_id"))) || redirect == null || redirect.isEmpty()) {
      fail(exchange, 400, "invalid_request", "Unknown client or no redirect_uri.");
    } else {
      // Unlike the service, which takes only the redirect_uri registered for the client, this stub
      // grants a code for any redirect_uri; only the later token call holds the code to that same
      // one.
      String code = UUID.randomUUID().toString();
      codes.put(code, new String[] { q.get("client_id"), redirect, standIn.signedIn(exchange) });
      String state = q.get("state") == null ? "" : "&state=" + URLEncoder.encode(q.get("state"), StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + state);
      exchange.sendResponseHeaders(302, -1);
    }
  }

  private void token(HttpExchange exchange, String path) throws IOException {
    String[] basic = EloquaStandIn.basic(exchange);
    String client = basic != null && basic[1].equals(clients.get(basic[0])) ? basic[0] : null;
    if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
      fail(exchange, 405, "invalid_request", "The token address takes POST.");
      return;
    }
    if (client == null) {
      fail(exchange, 401, "invalid_client", "The client is unknown or its secret is wrong.");
      return;
    }
    JsonObject body = RestStore.body(exchange).getAsJsonObject();
    String grant = text(body, "grant_type"), who = null;
    if ("authorization_code".equals(grant)) {
      String[] c = codes.remove(text(body, "code"));
      if (c != null && c[0].equals(client) && c[1].equals(text(body, "redirect_uri"))) who = c[2];
    } else if ("password".equals(grant)) {
      if (standIn.isUser(text(body, "username"), text(body, "password"))) who = text(body, "username").toLowerCase();
    } else if ("refresh_token".equals(grant)) {
      String[] r = refreshTokens.remove(text(body, "refresh_token"));
      if (r != null && r[0].equals(client)) who = r[1];
    } else {
      fail(exchange, 400, "unsupported_grant_type", "The grant type " + grant + " is not served.");
      return;
    }
    if (who == null) {
      fail(exchange, 400, "invalid_grant", "The " + grant + " grant is not valid.");
      return;
    }
    String refresh = UUID.randomUUID().toString();
    refreshTokens.put(refresh, new String[] { client, who });
    JsonObject reply = new JsonObject();
    reply.addProperty("access_token", standIn.issueToken(who.substring(0, who.indexOf('\\')), who.substring(who.indexOf('\\') + 1)));
    reply.addProperty("token_type", "bearer");
    reply.addProperty("expires_in", 28800);
    reply.addProperty("refresh_token", refresh);
    EloquaStandIn.reply(exchange, 200, reply);
  }

  private static String text(JsonObject body, String name) {
    return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
  }

  /** The OAuth error form: {"error":..,"error_description":..}. */
  private static void fail(HttpExchange exchange, int status, String error, String description) throws IOException {
    JsonObject body = new JsonObject();
    body.addProperty("error", error);
    body.addProperty("error_description", description);
    EloquaStandIn.reply(exchange, status, body);
  }
}
