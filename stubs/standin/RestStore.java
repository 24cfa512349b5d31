package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for Eloqua's REST API 2.0 ({base}/API/REST/2.0/): an in-memory store of elements by
 * collection, filled from stubs/standin/seed.json. A collection is a path in singular form and
 * any case (assets/email, data/contact, assets/contact/field, data/customObject/7/instance). GET
 * of the plural path (assets/emails) lists with search, count, page, depth, orderBy/sort and
 * lastUpdatedAt; GET/PUT/DELETE of {collection}/{id} read, merge and remove one element; POST to a
 * collection stores an element under a new id. GET of assets/{type}/{id}/dependencies gives the
 * assets that use the element. Bulk 2.0 reads the same elements (elements()).
 */
public class RestStore {
  private static final Pattern DEPENDENCIES = Pattern.compile("assets/(.+)/(\\d+)/dependency");
  private static final Pattern TERM = Pattern.compile("\\s*([^=!<>']+?)\\s*(!=|>=|<=|=|<|>)\\s*'((?:\\\\'|[^'])*)'");
  /** Collection path (lower case) to its elements, in the order stored. */
  private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();

  /** Loads the seed file stubs/standin/seed.json. */
  public RestStore() throws IOException {
    String seed = new String(Files.readAllBytes(Paths.get("stubs/standin/seed.json")), StandardCharsets.UTF_8);
    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(seed).getAsJsonObject().entrySet()) {
      for (JsonElement item : e.getValue().getAsJsonArray()) elements(e.getKey()).add(item.getAsJsonObject());
    }
  }

  /** Serves {base}/API/REST/2.0/ on the stand-in. */
  public void register(EloquaStandIn standIn) {
    standIn.route("/API/REST/2.0", false, this::handle);
  }

  /** The elements of a collection (made when new); Bulk 2.0 reads and writes the same lists. */
  public synchronized List<JsonObject> elements(String collection) {
    return collections.computeIfAbsent(singular(collection), k -> new ArrayList<JsonObject>());
  }

  /** The elements of every collection under the path (data/activities/contact/: the activities of all contacts). */
  public synchronized List<JsonObject> under(String path) {
    List<JsonObject> res = new ArrayList<JsonObject>();
    for (Map.Entry<String, List<JsonObject>> e : collections.entrySet()) if (e.getKey().startsWith(path)) res.addAll(e.getValue());
    return res;
  }

  synchronized void handle(HttpExchange exchange, String path) throws IOException {
    String method = exchange.getRequestMethod().toUpperCase();
    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
    String collection = singular(path);
    Matcher dep = DEPENDENCIES.matcher(collection);
    if (method.equals("GET") && dep.matches()) {
      EloquaStandIn.reply(exchange, 200, dependents(dep.group(1).replace("/", "") + "Id", dep.group(2)));
      return;
    }
    int slash = collection.lastIndexOf('/');
    String id = slash < 0 ? null : collection.substring(slash + 1);
    boolean single = !collections.containsKey(collection) && id != null && id.matches("\\d+") && collections.containsKey(collection.substring(0, slash));
    List<JsonObject> list = single ? elements(collection.substring(0, slash)) : elements(collection);
    JsonObject found = null;
    for (JsonObject o : single ? list : new ArrayList<JsonObject>()) if (o.has("id") && o.get("id").getAsString().equals(id)) found = o;
    if (method.equals("POST")) {
      JsonObject o = body(exchange).getAsJsonObject();
      o.addProperty("id", String.valueOf(nextId(list)));
      o.addProperty("createdAt", now());
      o.addProperty("updatedAt", now());
      list.add(o);
      EloquaStandIn.reply(exchange, 201, o);
    } else if (!single) {
      JsonObject page = method.equals("GET") ? page(list, query, fieldIds(collection)) : null;
      // activities come as a plain array of the elements
      if (page != null) EloquaStandIn.reply(exchange, 200, collection.startsWith("data/activities/") ? page.get("elements") : page);
      else EloquaStandIn.error(exchange, 404, "There is no element at " + path + ".");
    } else if (found == null) {
      EloquaStandIn.error(exchange, 404, "There is no element " + id + " in " + collection.substring(0, slash) + ".");
    } else if (method.equals("DELETE")) {
      list.remove(found);
      EloquaStandIn.reply(exchange, 200, null);
    } else if (method.equals("PUT")) {
      merge(found, body(exchange).getAsJsonObject());
      found.addProperty("updatedAt", now());
      EloquaStandIn.reply(exchange, 200, found);
    } else {
      EloquaStandIn.reply(exchange, 200, found);
    }
  }

  /**
   * The assets that use an element: those that have (or an object in them has) the member, as a
   * campaign's CampaignEmail has emailId, with the element's id; a plain array of their type, id and name.
   */
  private JsonArray dependents(String member, String id) {
    JsonArray res = new JsonArray();
    for (Map.Entry<String, List<JsonObject>> c : collections.entrySet()) {
      for (JsonObject o : c.getKey().startsWith("assets/") ? c.getValue() : new ArrayList<JsonObject>()) {
        if (!uses(o, member, id)) continue;
        JsonObject m = new JsonObject();
        for (String k : new String[] {"type", "id", "name"}) if (o.has(k)) m.add(k, o.get(k));
        res.add(m);
      }
    }
    return res;
  }

  /** True when the JSON has, at any depth, the member (in any case) with the value. */
  private static boolean uses(JsonElement e, String member, String value) {
    if (e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) if (uses(i, member, value)) return true;
    for (Map.Entry<String, JsonElement> m : e.isJsonObject() ? e.getAsJsonObject().entrySet() : new JsonObject().entrySet()) {
      if (m.getKey().equalsIgnoreCase(member) && m.getValue().isJsonPrimitive() && m.getValue().getAsString().equals(value) || uses(m.getValue(), member, value)) return true;
    }
    return false;
  }

  /** The page of the elements that match the search, in the order asked for. */
  static JsonObject page(List<JsonObject> list, Map<String, String> query, Map<String, String> ids) {
    List<JsonObject> rows = new ArrayList<JsonObject>();
    for (JsonObject o : list) if (matches(o, query.get("search"), ids) && newer(o, query.get("lastUpdatedAt"))) rows.add(o);
    String order = query.containsKey("orderBy") ? query.get("orderBy") : query.get("sort");
    if (order != null && order.trim().length() > 0) {
      String[] p = order.trim().split("\\s+");
      Comparator<JsonObject> c = Comparator.comparing((JsonObject o) -> value(o, p[0], ids), RestStore::compare);
      rows.sort(p.length > 1 && p[1].equalsIgnoreCase("DESC") ? c.reversed() : c);
    }
    // The service takes a count of 1 to 1000 only; this stub takes any count. Its default of 1000
    // is the service's largest page.
    int count = Integer.parseInt(query.getOrDefault("count", "1000"));
    int page = Integer.parseInt(query.getOrDefault("page", "1"));
    JsonArray elements = new JsonArray();
    for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
      JsonObject o = rows.get(i);
      // Only minimal depth is cut down here, to type, id and name. Partial depth is served as
      // complete, unlike the service, whose partial depth leaves out some of what complete gives.
      if ("minimal".equalsIgnoreCase(query.get("depth"))) {
        JsonObject m = new JsonObject();
        for (String k : new String[] {"type", "id", "name"}) if (o.has(k)) m.add(k, o.get(k));
        o = m;
      }
      elements.add(o);
    }
    JsonObject res = new JsonObject();
    res.add("elements", elements);
    res.addProperty("page", page);
    res.addProperty("pageSize", count);
    res.addProperty("total", rows.size());
    return res;
  }

  /**
   * True when the element meets every term of the search: field'value' terms (=, !=, <, >, <=, >=)
   * written one after another, a '*' in a value matching any text.
   */
  static boolean matches(JsonObject o, String search, Map<String, String> ids) {
    if (search == null || search.trim().length() == 0) return true;
    Matcher m = TERM.matcher(search);
    int end = 0;
    while (m.find() && m.start() == end) {
      end = m.end();
      String v = value(o, m.group(1), ids), want = m.group(3).replace("\\'", "'");
      int c = v == null ? -1 : compare(v, want);
      boolean ok;
      switch (m.group(2)) {
        case "=": ok = v != null && (c == 0 || v.toLowerCase().matches(Pattern.quote(want.toLowerCase()).replace("*", "\\E.*\\Q"))); break;
        case "!=": ok = v == null || c != 0; break;
        case "<": ok = v != null && c < 0; break;
        case ">": ok = v != null && c > 0; break;
        case "<=": ok = v != null && c <= 0; break;
        default: ok = v != null && c >= 0;
      }
      if (!ok) return false;
    }
    if (end != search.trim().length()) throw new IllegalArgumentException("The search '" + search + "' is not valid.");
    return true;
  }

  private static boolean newer(JsonObject o, String lastUpdatedAt) {
    return lastUpdatedAt == null || compare(value(o, "updatedAt", null), lastUpdatedAt) >= 0;
  }

  /**
   * The element's value of a field: its member of that name (in any case, spaces left out, a C_
   * or M_ prefix optional), else the value of the fieldValues entry with that id (or the id ids
   * gives the name).
   */
  static String value(JsonObject o, String field, Map<String, String> ids) {
    String f = field.replace(" ", "").toLowerCase().replaceFirst("^[cm]_", "");
    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
      if (e.getKey().toLowerCase().replaceFirst("^[cm]_", "").equals(f) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
    }
    if (o.has("fieldValues")) {
      for (JsonElement v : o.getAsJsonArray("fieldValues")) {
        JsonObject fv = v.getAsJsonObject();
        String id = ids == null ? field : ids.getOrDefault(field.replace(" ", "").toLowerCase(), field);
        if (fv.get("id").getAsString().equals(id) && fv.has("value") && !fv.get("value").isJsonNull()) return fv.get("value").getAsString();
      }
    }
    return null;
  }

  /** Compares as numbers when both are, as epoch seconds when one is a date, else as text in any case. */
  static int compare(String a, String b) {
    if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
    Double x = number(a), y = number(b);
    if (x == null && y != null) x = number(epoch(a));
    if (y == null && x != null) y = number(epoch(b));
    return x != null && y != null ? Double.compare(x, y) : a.compareToIgnoreCase(b);
  }

  private static Double number(String s) {
    try {
      return s == null ? null : Double.valueOf(s);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /** Epoch seconds of a date or date-time text taken as the service's time (US Eastern), or null. */
  private static String epoch(String s) {
    try {
      String t = s.trim().replace(' ', 'T');
      LocalDateTime d = t.length() <= 10 ? LocalDate.parse(t).atStartOfDay() : LocalDateTime.parse(t);
      return String.valueOf(d.atZone(ZoneId.of("America/New_York")).toEpochSecond());
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** Field name, internal name or HTML name (any case, no spaces) to field id, of the definition whose data the collection holds. */
  private Map<String, String> fieldIds(String collection) {
    Map<String, String> res = new HashMap<String, String>();
    Matcher m = Pattern.compile("data/(customobject|eventregistration|form)/(\\d+)").matcher(collection);
    for (JsonObject def : m.lookingAt() ? elements("assets/" + m.group(1)) : new ArrayList<JsonObject>()) {
      if (!def.get("id").getAsString().equals(m.group(2))) continue;
      for (JsonElement f : def.getAsJsonArray(def.has("fields") ? "fields" : "elements")) {
        for (String k : new String[] {"name", "internalName", "htmlName"}) {
          if (f.getAsJsonObject().has(k)) res.put(f.getAsJsonObject().get(k).getAsString().replace(" ", "").toLowerCase(), f.getAsJsonObject().get("id").getAsString());
        }
      }
    }
    return res;
  }

  /** Puts the members of the update into the element; fieldValues entries are merged by id. */
  private static void merge(JsonObject target, JsonObject update) {
    for (Map.Entry<String, JsonElement> e : update.entrySet()) {
      if (e.getKey().equals("fieldValues") && target.has("fieldValues")) {
        for (JsonElement v : e.getValue().getAsJsonArray()) {
          JsonArray values = target.getAsJsonArray("fieldValues");
          for (int i = values.size() - 1; i >= 0; i--) {
            if (values.get(i).getAsJsonObject().get("id").equals(v.getAsJsonObject().get("id"))) values.remove(i);
          }
          values.add(v);
        }
      } else if (!e.getKey().equals("id")) {
        target.add(e.getKey(), e.getValue());
      }
    }
  }

  static long nextId(List<JsonObject> list) {
    long max = 0;
    for (JsonObject o : list) if (o.has("id")) max = Math.max(max, Long.parseLong(o.get("id").getAsString()));
    return max + 1;
  }

  /** Now in epoch seconds, as the service's dates come. */
  static String now() {
    return String.valueOf(System.currentTimeMillis() / 1000);
  }

  static JsonElement body(HttpExchange exchange) throws IOException {
    try (InputStream in = exchange.getRequestBody()) {
      return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  /** The path in lower case, its last part singular (emails: email, categories: category). */
  static String singular(String path) {
    String p = path.toLowerCase().replaceAll("^/+|/+$", "");
    if (p.endsWith("ies")) return p.substring(0, p.length() - 3) + "y";
    return p.endsWith("s") && !p.endsWith("ss") ? p.substring(0, p.length() - 1) : p;
  }

  static Map<String, String> query(String raw) {
    Map<String, String> res = new HashMap<String, String>();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) res.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return res;
  }
}
