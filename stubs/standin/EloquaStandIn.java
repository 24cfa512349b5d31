package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the Oracle Eloqua service: its login service (https://login.eloqua.com/id) and the
 * pod that serves the REST and Bulk APIs. One JDK HttpServer on 127.0.0.1 with its own user list.
 * GET /id checks Basic base64("Company\User:Password") or a bearer token the stand-in issued,
 * answers 401 otherwise, and 200 with its own base, REST and Bulk URLs, so the driver's later
 * calls come back here. The other parts of the service register a handler for a path prefix
 * (route); paths match in any case, with '//' read as '/'.
 */
public class EloquaStandIn {
  /** Answers the requests under a prefix; path is the rest of the request path after it. */
  public interface Handler {
    void handle(HttpExchange exchange, String path) throws IOException;
  }

  private static class Route {
    String prefix;
    boolean open;
    Handler handler;
  }

  private final HttpServer server;
  private final List<Route> routes = new ArrayList<Route>();
  /** "company\\user" in lower case to password. */
  private final Map<String, String> users = new ConcurrentHashMap<String, String>();
  /** Issued bearer tokens to the "company\\user" they were issued for. */
  private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

  public EloquaStandIn() throws IOException {
    // This serves plain HTTP on a free loopback port chosen at start. Eloqua serves its login
    // service and APIs over HTTPS.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::dispatch);
    addUser("Acme", "ann", "pw");
    new OAuthServer(this).register();
    route("/id", false, this::identify);
    RestStore store = new RestStore();
    store.register(this);
    new BulkApi(store).register(this);
    new RestLinks(store).register(this);
  }

  public EloquaStandIn start() {
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  /** http://127.0.0.1:port, the base of every URL the stand-in serves. */
  public String getBaseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public String getLoginUrl() {
    return getBaseUrl() + "/id";
  }

  public void addUser(String company, String user, String password) {
    users.put((company + "\\" + user).toLowerCase(), password);
  }

  /** A new bearer token for a known user. */
  public String issueToken(String company, String user) {
    String token = UUID.randomUUID().toString();
    tokens.put(token, (company + "\\" + user).toLowerCase());
    return token;
  }

  /** Serves the requests under the prefix; a route that is not open needs a signed-in user. */
  public void route(String prefix, boolean open, Handler handler) {
    Route r = new Route();
    r.prefix = clean(prefix).toLowerCase();
    r.open = open;
    r.handler = handler;
    routes.add(r);
  }

  /** The "company\\user" of the request's Authorization header, or null when it signs in no one. */
  public String signedIn(HttpExchange exchange) {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) return tokens.get(auth.substring(7).trim());
    String[] basic = basic(exchange);
    return basic != null && isUser(basic[0], basic[1]) ? basic[0].toLowerCase() : null;
  }

  /** The name and password of the request's Basic Authorization header, or null when it has none. */
  static String[] basic(HttpExchange exchange) {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) return null;
    try {
      String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
      int colon = pair.indexOf(':');
      return colon < 0 ? null : new String[] { pair.substring(0, colon), pair.substring(colon + 1) };
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /** Sends a JSON reply. */
  public static void reply(HttpExchange exchange, int status, Object json) throws IOException {
    byte[] body = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** The error form of the replies: {"error":{"code":..,"message":..}}. */
  public static void error(HttpExchange exchange, int status, String message) throws IOException {
    JsonObject error = new JsonObject();
    error.addProperty("code", status);
    error.addProperty("message", message);
    JsonObject body = new JsonObject();
    body.add("error", error);
    reply(exchange, status, body);
  }

  private void dispatch(HttpExchange exchange) throws IOException {
    try {
      String path = clean(exchange.getRequestURI().getPath());
      Route found = null;
      for (Route r : routes) {
        String lower = path.toLowerCase();
        boolean under = lower.equals(r.prefix) || lower.startsWith(r.prefix.endsWith("/") ? r.prefix : r.prefix + "/");
        if (under && (found == null || r.prefix.length() > found.prefix.length())) found = r;
      }
      if (found == null) {
        error(exchange, 404, "There is no resource at " + path + ".");
      } else if (!found.open && signedIn(exchange) == null) {
        error(exchange, 401, "Not authenticated.");
      } else {
        String rest = path.substring(Math.min(found.prefix.length(), path.length()));
        found.handler.handle(exchange, rest.startsWith("/") ? rest.substring(1) : rest);
      }
    } catch (RuntimeException e) {
      error(exchange, 500, String.valueOf(e.getMessage()));
    } finally {
      exchange.close();
    }
  }

  /** GET /id: the URLs of this stand-in, with {version} left for the client to fill. */
  private void identify(HttpExchange exchange, String path) throws IOException {
    // The reply carries only the urls object. Eloqua's /id also returns objects describing the
    // site and the user.
    String base = getBaseUrl();
    JsonObject rest = new JsonObject();
    rest.addProperty("standard", base + "/API/REST/{version}/");
    rest.addProperty("bulk", base + "/API/Bulk/{version}/");
    JsonObject apis = new JsonObject();
    apis.add("rest", rest);
    JsonObject urls = new JsonObject();
    urls.addProperty("base", base);
    urls.add("apis", apis);
    JsonObject body = new JsonObject();
    body.add("urls", urls);
    reply(exchange, 200, body);
  }

  private static String clean(String path) {
    return path.replaceAll("/{2,}", "/");
  }

  /**
   * Starts the stand-in, runs the example client (example/Example.java) with
   * "URL=<the stand-in's /id>;" put before the connection properties of args[0] (unless that is
   * a whole JDBC URL, e.g. of a stand-in cache database), then stops.
   * Arguments separated by "--" are several runs of the example against the same stand-in.
   */
  public static void main(String[] args) throws Exception {
    EloquaStandIn standIn = new EloquaStandIn().start();
    try {
      for (int from = 0, i = 0; i <= args.length; i++) {
        if (i < args.length && !args[i].equals("--")) continue;
        String[] a = i == from ? new String[] { "" } : java.util.Arrays.copyOfRange(args, from, i);
        if (!a[0].startsWith("jdbc:")) a[0] = "URL=" + standIn.getLoginUrl() + ";" + a[0];
        Class.forName("Example").getMethod("main", String[].class).invoke(null, (Object) a);
        from = i + 1;
      }
    } finally {
      standIn.stop();
    }
  }

  /** Whether "company\\user" is a user with this password. */
  public boolean isUser(String who, String password) {
    return password != null && password.equals(users.get(String.valueOf(who).toLowerCase()));
  }
}
