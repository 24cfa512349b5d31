/*
 * Serves Bulk API 2.0 requests from memory: definitions and syncs live in items, staged export
 * data, uploads, logs and rejects in rows, all keyed by lower-case uri. A sync does its export or
 * import only when it is polled.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for Eloqua's Bulk API 2.0 ({base}/API/Bulk/2.0/) over the elements of the REST store
 * (RestStore), so both APIs see the same contacts, accounts, custom object and event records.
 * Entities: contacts, accounts, customObjects/{id}, events/{id}; each has its field list
 * ({entity}/fields, made from the REST field definitions) and export and import definitions
 * ({entity}/exports, {entity}/imports: POST, GET, DELETE, and their /data while they exist). A sync (POST syncs)
 * is pending, active at its first GET and done at the second: an export then stages the records that
 * its filter selects ('{{statement}}' op 'value' terms with AND, OR, NOT and parentheses), an
 * import writes its uploaded rows into the store (matched by the identifier field, else new)
 * and rejects the rows it cannot take (no identifier value, a bad email address), ending in
 * "warning". Also syncs (list with q, limit, offset), syncs/{id}/logs and /rejects, and
 * contacts/scoring/models (two lead scoring models). Activities: activities/fields (Eloqua's
 * activity fields) and activities/exports over the REST activities of every contact.
 * campaignResponses: the responses of campaign service steps, exported by the action-status filter
 * (STATUS('{{ActionInstance(i).Execution[e]}}') = 'pending'), imported with the definition's
 * ServiceInstanceId; a contact export's {{Contact.LeadScore.Model[m].Rating}} (ProfileScore,
 * EngagementScore) is the contact's score in contacts/scoring/scores.
 */
public class BulkApi {
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
  private static final Pattern STATEMENT = Pattern.compile("\\{\\{(\\w+)(?:\\[(\\d+)\\])?\\.(.*)\\}\\}");
  private static final Pattern SCORE = Pattern.compile("(?i)LeadScore\\.Model\\[(\\d+)\\]\\.(\\w+)");
  private static final Pattern ACTION = Pattern.compile("(?i)\\{\\{ActionInstance\\((\\w+)\\)\\.Execution\\[(\\d+)\\]\\}\\}");
  private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
  /** Fields whose REST member has another name (C_Company is a contact's accountName). */
  private static final Map<String, String> MEMBERS = Map.of("c_company", "accountName", "m_companyname", "name", "c_zip_postal", "postalCode",
      "c_state_prov", "province", "c_busphone", "businessPhone", "m_zip_postal", "postalCode", "m_state_prov", "province", "m_busphone", "businessPhone");
  /** Eloqua's Bulk activity fields: internal name, member of {{Activity.member}}, the REST activity's member, type. */
  private static final String[][] ACTIVITY = {{"ActivityId", "Id", "id", "number"}, {"ActivityDate", "CreatedAt", "activityDate", "date"}, {"ActivityType", "Type", "activityType", "text"},
      {"AssetId", "Asset.Id", "asset", "number"}, {"AssetType", "Asset.Type", "assetType", "text"}, {"ContactId", "Contact.Id", "contact", "number"}};

  private final RestStore store;
  private EloquaStandIn standIn;
  /** Export and import definitions and syncs by uri in lower case. */
  private final Map<String, JsonObject> items = new LinkedHashMap<String, JsonObject>();
  /** Staged rows (an export's data after its sync, an import's uploaded rows), a sync's logs and rejects, by uri in lower case. */
  private final Map<String, List<JsonObject>> rows = new HashMap<String, List<JsonObject>>();
  private int lastId;

  public BulkApi(RestStore store) {
    this.store = store;
  }

  public void register(EloquaStandIn standIn) {
    this.standIn = standIn;
    standIn.route("/API/Bulk/2.0", false, this::handle);
  }

  private synchronized void handle(HttpExchange ex, String path) throws IOException {
    String method = ex.getRequestMethod().toUpperCase(), p = path.replaceAll("^/+|/+$", "");
    Map<String, String> q = RestStore.query(ex.getRequestURI().getRawQuery());
    Matcher m;
    if ((m = Pattern.compile("(?i)syncs(?:/(\\d+)(?:/(logs|rejects))?)?").matcher(p)).matches()) {
      if (method.equals("POST")) {
        JsonObject s = RestStore.body(ex).getAsJsonObject();
        if (!items.containsKey(s.get("syncedInstanceUri").getAsString().toLowerCase())) {
          EloquaStandIn.error(ex, 400, "There is no definition " + s.get("syncedInstanceUri").getAsString() + ".");
          return;
        }
        s.addProperty("status", "pending");
        s.addProperty("createdAt", now());
        s.addProperty("createdBy", standIn.signedIn(ex));
        EloquaStandIn.reply(ex, 201, add(s, "/syncs"));
      } else if (m.group(1) == null) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : items.values()) if (o.get("uri").getAsString().startsWith("/syncs/") && RestStore.matches(o, q.get("q"), null)) list.add(o);
        EloquaStandIn.reply(ex, 200, page(list, q, 1000));
      } else if (!items.containsKey("/syncs/" + m.group(1))) {
        EloquaStandIn.error(ex, 404, "There is no sync " + m.group(1) + ".");
      } else if (m.group(2) != null) {
        EloquaStandIn.reply(ex, 200, page(staged("/syncs/" + m.group(1) + "/" + m.group(2).toLowerCase()), q, 1000));
      } else {
        // Each GET of a sync moves it one step: pending, then active, then run and finished.
        // Eloqua, by contrast, works through a sync on its own schedule, however often the sync is
        // polled.
        EloquaStandIn.reply(ex, 200, advance(items.get("/syncs/" + m.group(1))));
      }
    } else if (p.equalsIgnoreCase("contacts/scoring/models")) {
      EloquaStandIn.reply(ex, 200, page(store.elements("contacts/scoring/models"), q, 1000));
    } else if ((m = Pattern.compile("(?i)(.+?)/fields").matcher(p)).matches() && entity(m.group(1)) != null) {
      EloquaStandIn.reply(ex, 200, page(fields(m.group(1)), q, 1000));
    } else if ((m = Pattern.compile("(?i)(.+?)/(exports|imports)(?:/(\\d+)(/data)?)?").matcher(p)).matches() && entity(m.group(1)) != null) {
      String kind = "/" + m.group(1) + "/" + m.group(2).toLowerCase(), uri = (kind + "/" + m.group(3)).toLowerCase();
      if (m.group(3) == null && method.equals("POST")) {
        JsonObject d = RestStore.body(ex).getAsJsonObject();
        if (d.has("Filter")) d.add("filter", d.remove("Filter"));
        if (m.group(1).equalsIgnoreCase("campaignResponses") && m.group(2).equalsIgnoreCase("imports") && (!d.has("ServiceInstanceId") || d.get("ServiceInstanceId").isJsonNull() || d.get("ServiceInstanceId").getAsString().isEmpty())) {
          EloquaStandIn.error(ex, 400, "The ServiceInstanceId of a campaign response import is required.");
          return;
        }
        if (d.has("filter")) new Filter(d.get("filter").getAsString(), m.group(1), new JsonObject()).test(); // a filter it cannot read fails here
        for (String k : new String[] {"created", "updated"}) {
          d.addProperty(k + "At", now());
          d.addProperty(k + "By", standIn.signedIn(ex));
        }
        EloquaStandIn.reply(ex, 201, add(d, kind));
      } else if (m.group(3) == null) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : items.values()) if (o.get("uri").getAsString().toLowerCase().startsWith(kind.toLowerCase() + "/")) list.add(o);
        EloquaStandIn.reply(ex, 200, page(list, q, 1000));
      } else if (!items.containsKey(uri)) {
        EloquaStandIn.error(ex, 404, "There is no definition " + uri + ".");
      } else if (m.group(4) != null && method.equals("DELETE")) {
        rows.remove(uri);
        EloquaStandIn.reply(ex, 204, null);
      } else if (m.group(4) == null) {
        if (method.equals("DELETE")) {
          items.remove(uri);
          rows.remove(uri);
        }
        EloquaStandIn.reply(ex, method.equals("DELETE") ? 204 : 200, method.equals("DELETE") ? null : items.get(uri));
      } else if (method.equals("POST")) {
        for (JsonElement r : RestStore.body(ex).getAsJsonArray()) staged(uri).add(r.getAsJsonObject());
        EloquaStandIn.reply(ex, 204, null);
      } else {
        EloquaStandIn.reply(ex, 200, page(staged(uri), q, 50000));
      }
    } else {
      EloquaStandIn.error(ex, 404, "There is no resource at " + path + ".");
    }
  }

  /** Gives the item the next id and the uri {prefix}/{id}, and keeps it. */
  private JsonObject add(JsonObject o, String prefix) {
    o.addProperty("uri", prefix + "/" + ++lastId);
    items.put(o.get("uri").getAsString().toLowerCase(), o);
    return o;
  }

  private List<JsonObject> staged(String uri) {
    return rows.computeIfAbsent(uri.toLowerCase(), k -> new ArrayList<JsonObject>());
  }

  /** The sync one poll later: pending, active, then the export or import is run. */
  private JsonObject advance(JsonObject sync) {
    String status = sync.get("status").getAsString();
    if (status.equals("pending")) {
      sync.addProperty("status", "active");
      sync.addProperty("syncStartedAt", now());
    } else if (status.equals("active") && !items.containsKey(sync.get("syncedInstanceUri").getAsString().toLowerCase())) {
      log(sync.get("uri").getAsString(), 0, "error", "ELQ-00107", "The definition " + sync.get("syncedInstanceUri").getAsString() + " no longer exists.");
      sync.addProperty("status", "error");
    } else if (status.equals("active")) {
      String def = sync.get("syncedInstanceUri").getAsString().toLowerCase(), uri = sync.get("uri").getAsString();
      // The whole export or import runs at once, inside this request, on the second poll after the
      // sync was created.
      int rejected = def.contains("/imports/") ? runImport(def, uri) : runExport(def);
      log(uri, staged(def).size(), "information", "ELQ-00040", "Total records processed.");
      if (rejected > 0) log(uri, rejected, "warning", "ELQ-00144", "Records rejected.");
      sync.addProperty("status", rejected > 0 ? "warning" : "success");
      sync.addProperty("syncEndedAt", now());
    }
    return sync;
  }

  private void log(String syncUri, int count, String severity, String code, String message) {
    JsonObject l = new JsonObject();
    l.addProperty("syncUri", syncUri);
    l.addProperty("count", count);
    l.addProperty("severity", severity);
    l.addProperty("statusCode", code);
    l.addProperty("message", message);
    l.addProperty("createdAt", now());
    staged(syncUri + "/logs").add(l);
  }

  /** Stages the records the export's filter selects, with its fields; gives 0 (nothing is rejected). */
  private int runExport(String def) {
    JsonObject d = items.get(def);
    String entity = def.substring(1, def.indexOf("/exports/"));
    String filter = d.has("filter") ? d.get("filter").getAsString() : "";
    List<JsonObject> out = staged(def);
    out.clear();
    for (JsonObject o : entity.equalsIgnoreCase("activities") ? store.under(entity(entity)) : store.elements(entity(entity))) {
      if (!filter.trim().isEmpty() && !new Filter(filter, entity, o).test()) continue;
      JsonObject row = new JsonObject();
      for (Map.Entry<String, JsonElement> f : d.getAsJsonObject("fields").entrySet()) {
        String v = eval(entity, f.getValue().getAsString(), o);
        row.addProperty(f.getKey(), v == null ? "" : v);
      }
      out.add(row);
    }
    return 0;
  }

  /** Writes the import's rows into the store; gives the count of rejected rows (kept as the sync's rejects). */
  private int runImport(String def, String syncUri) {
    JsonObject d = items.get(def);
    String entity = def.substring(1, def.indexOf("/imports/"));
    JsonObject fields = d.getAsJsonObject("fields");
    String idField = d.has("identifierFieldName") && fields.has(d.get("identifierFieldName").getAsString()) ? d.get("identifierFieldName").getAsString() : null;
    List<JsonObject> list = store.elements(entity(entity));
    List<JsonObject> uploaded = staged(def);
    int rejected = 0;
    for (int i = 0; i < uploaded.size(); i++) {
      JsonObject r = uploaded.get(i);
      String bad = null, message = null;
      for (Map.Entry<String, JsonElement> f : r.entrySet()) {
        if (f.getValue().isJsonNull()) continue;
        if (fields.has(f.getKey()) && fields.get(f.getKey()).getAsString().toLowerCase().endsWith("field(c_emailaddress)}}") && !EMAIL.matcher(f.getValue().getAsString()).matches()) {
          bad = f.getKey();
          message = "Invalid email address.";
        }
      }
      String key = idField == null || !r.has(idField) || r.get(idField).isJsonNull() ? "" : r.get(idField).getAsString();
      if (idField != null && key.isEmpty()) {
        bad = idField;
        message = "The identifier field has no value.";
      }
      List<JsonObject> matched = new ArrayList<JsonObject>();
      for (JsonObject o : idField == null || bad != null ? new ArrayList<JsonObject>() : list) {
        if (key.equalsIgnoreCase(eval(entity, fields.get(idField).getAsString(), o))) matched.add(o);
      }
      if (bad == null && matched.isEmpty() && idField != null && fields.get(idField).getAsString().endsWith(".Id}}")) {
        bad = idField;
        message = "There is no record with this id.";
      }
      if (bad != null) {
        JsonObject rej = new JsonObject();
        rej.addProperty("recordIndex", i + 1);
        rej.addProperty("message", message);
        rej.addProperty("statusCode", "ELQ-00002");
        JsonArray invalid = new JsonArray();
        invalid.add(bad);
        rej.add("invalidFields", invalid);
        rej.add("fieldValues", r);
        rej.addProperty("syncUri", syncUri);
        staged(syncUri + "/rejects").add(rej);
        rejected++;
        continue;
      }
      if (matched.isEmpty()) {
        JsonObject o = new JsonObject();
        o.addProperty("type", entity.startsWith("contacts") ? "Contact" : entity.startsWith("accounts") ? "Account" : entity.startsWith("events") ? "EventRegistrationData" : "CustomObjectData");
        o.addProperty("id", String.valueOf(RestStore.nextId(list)));
        o.addProperty("createdAt", RestStore.now());
        list.add(o);
        matched.add(o);
      }
      for (JsonObject o : matched) {
        for (Map.Entry<String, JsonElement> f : r.entrySet()) {
          if (fields.has(f.getKey())) write(entity, fields.get(f.getKey()).getAsString(), o, f.getValue().isJsonNull() ? null : f.getValue().getAsString());
        }
        for (JsonElement a : d.has("syncActions") ? d.getAsJsonArray("syncActions") : new JsonArray()) {
          JsonObject act = a.getAsJsonObject();
          String dest = act.get("destination").getAsString(), status = act.get("status").getAsString();
          if (dest.equals("{{GlobalSubscribe}}")) o.addProperty("isSubscribed", String.valueOf(status.equals("subscribed")));
          else subscribe(o, dest.replaceAll("\\D", ""), String.valueOf(status.equals("subscribed")));
        }
        o.addProperty("updatedAt", RestStore.now());
        if (d.has("ServiceInstanceId")) o.add("serviceInstanceId", d.get("ServiceInstanceId"));
        if (!d.has("isUpdatingMultipleMatchedRecords") || !d.get("isUpdatingMultipleMatchedRecords").getAsBoolean()) break;
      }
    }
    return rejected;
  }

  /** Sets a contact's subscription to an email group (one the service has), where the REST paths (RestLinks) read it. */
  private void subscribe(JsonObject contact, String group, String on) {
    for (JsonObject g : store.elements("assets/email/group")) if (g.get("id").getAsString().equals(group)) RestLinks.subscribe(store, contact, g, on);
  }

  /** The REST collection of an entity's records, or null when the entity is unknown. */
  private String entity(String entity) {
    if (entity.equalsIgnoreCase("activities")) return "data/activities/contact/"; // the REST activities of every contact
    if (entity.equalsIgnoreCase("campaignResponses")) return "campaignResponses";
    Matcher m = Pattern.compile("(?i)(contacts|accounts)|(customObjects|events)/(\\d+)").matcher(entity);
    if (!m.matches()) return null;
    if (m.group(1) != null) return "data/" + m.group(1).substring(0, m.group(1).length() - 1).toLowerCase();
    return (m.group(2).equalsIgnoreCase("events") ? "data/eventRegistration/" : "data/customObject/") + m.group(3) + "/instance";
  }

  /** The statement prefix of an entity: Contact, Account, CustomObject[7], Event[3]. */
  private static String prefix(String entity) {
    String[] p = entity.split("/");
    if (p[0].equalsIgnoreCase("campaignResponses")) return "CampaignResponse";
    String name = p[0].equalsIgnoreCase("customObjects") ? "CustomObject" : p[0].equalsIgnoreCase("events") ? "Event" : p[0].equalsIgnoreCase("accounts") ? "Account" : "Contact";
    return p.length > 1 ? name + "[" + p[1] + "]" : name;
  }

  /** The REST field definitions of an entity (contact and account fields, the fields of a custom object or event). */
  private List<JsonObject> restFields(String entity) {
    String[] p = entity.toLowerCase().split("/");
    if (p.length == 1) return store.elements("assets/" + p[0].substring(0, p[0].length() - 1) + "/field");
    List<JsonObject> res = new ArrayList<JsonObject>();
    for (JsonObject def : store.elements(p[0].equals("events") ? "assets/eventRegistration" : "assets/customObject")) {
      if (def.get("id").getAsString().equals(p[1]) && def.has("fields")) for (JsonElement f : def.getAsJsonArray("fields")) res.add(f.getAsJsonObject());
    }
    return res;
  }

  /** The Bulk field list: Id and the dates of the records, then the REST fields with their statements. */
  private List<JsonObject> fields(String entity) {
    String pre = prefix(entity);
    List<JsonObject> res = new ArrayList<JsonObject>();
    if (entity.equalsIgnoreCase("activities")) {
      for (String[] a : ACTIVITY) res.add(field(a[0], a[0], a[3], "{{Activity." + a[1] + "}}", true, a[1].equals("Id")));
      return res;
    }
    res.add(field("Id", pre.replaceAll("\\W.*", "") + "ID", "number", "{{" + pre + ".Id}}", true, true));
    res.add(field("Date Created", "CreatedAt", "date", "{{" + pre + ".CreatedAt}}", true, false));
    res.add(field("Date Modified", "UpdatedAt", "date", "{{" + pre + ".UpdatedAt}}", true, false));
    for (JsonObject f : restFields(entity)) {
      String in = f.get("internalName").getAsString();
      res.add(field(f.get("name").getAsString(), in, f.get("dataType").getAsString(), "{{" + pre + ".Field(" + in + ")}}", false, in.equalsIgnoreCase("C_EmailAddress")));
    }
    return res;
  }

  private static JsonObject field(String name, String internalName, String type, String statement, boolean readOnly, boolean unique) {
    JsonObject f = new JsonObject();
    f.addProperty("name", name);
    f.addProperty("internalName", internalName);
    f.addProperty("dataType", type);
    f.addProperty("hasReadOnlyConstraint", readOnly);
    f.addProperty("hasNotNullConstraint", false);
    f.addProperty("hasUniquenessConstraint", unique);
    f.addProperty("statement", statement);
    return f;
  }

  /** The value a statement ({{Contact.Field(C_EmailAddress)}}, {{Contact.Id}}, ...) gives for a record. */
  private String eval(String entity, String statement, JsonObject o) {
    Matcher m = STATEMENT.matcher(statement.trim());
    if (!m.matches()) return null;
    String member = m.group(3), v;
    if (member.equalsIgnoreCase("Id")) return o.has("id") ? o.get("id").getAsString() : null;
    Matcher score = SCORE.matcher(member);
    if (score.matches()) {
      for (JsonObject l : store.elements("contacts/scoring/scores")) {
        if (l.get("contactId").getAsString().equals(o.get("id").getAsString()) && l.get("modelId").getAsString().equals(score.group(1))) return RestStore.value(l, score.group(2), null);
      }
      return null;
    }
    boolean date = member.endsWith("At");
    if (member.startsWith("Field(")) {
      member = member.substring(6, member.length() - 1);
      for (JsonObject f : restFields(entity)) if (f.get("internalName").getAsString().equalsIgnoreCase(member)) date = f.get("dataType").getAsString().startsWith("date");
    }
    for (String[] a : entity.equalsIgnoreCase("activities") ? ACTIVITY : new String[0][]) if (a[1].equalsIgnoreCase(member)) member = a[2];
    v = RestStore.value(o, MEMBERS.getOrDefault(member.toLowerCase(), member), ids(entity));
    return date && v != null && v.matches("\\d+") ? TIME.format(Instant.ofEpochSecond(Long.parseLong(v)).atOffset(ZoneOffset.UTC)) : v;
  }

  /** Sets a record's field that a statement names: its member, else its fieldValues entry, else a new member. */
  private void write(String entity, String statement, JsonObject o, String value) {
    Matcher m = STATEMENT.matcher(statement.trim());
    if (!m.matches() || !m.group(3).startsWith("Field(")) return;
    String field = m.group(3).substring(6, m.group(3).length() - 1);
    field = MEMBERS.getOrDefault(field.toLowerCase(), field);
    String bare = field.toLowerCase().replaceFirst("^[cm]_", "");
    for (Map.Entry<String, JsonElement> e : new ArrayList<Map.Entry<String, JsonElement>>(o.entrySet())) {
      if (e.getKey().toLowerCase().replaceFirst("^[cm]_", "").equals(bare)) {
        o.addProperty(e.getKey(), value);
        return;
      }
    }
    String id = ids(entity).get(field.toLowerCase());
    if (id != null) {
      if (!o.has("fieldValues")) o.add("fieldValues", new JsonArray());
      JsonArray values = o.getAsJsonArray("fieldValues");
      for (int i = values.size() - 1; i >= 0; i--) if (values.get(i).getAsJsonObject().get("id").getAsString().equals(id)) values.remove(i);
      JsonObject fv = new JsonObject();
      fv.addProperty("type", "FieldValue");
      fv.addProperty("id", id);
      fv.addProperty("value", value);
      values.add(fv);
    } else {
      String name = field.replaceFirst("^[CMcm]_", "");
      o.addProperty(Character.toLowerCase(name.charAt(0)) + name.substring(1), value);
    }
  }

  /** Internal field name in lower case to the REST field id, for the values kept in fieldValues. */
  private Map<String, String> ids(String entity) {
    Map<String, String> res = new HashMap<String, String>();
    for (JsonObject f : restFields(entity)) res.put(f.get("internalName").getAsString().toLowerCase(), f.get("id").getAsString());
    return res;
  }

  /** A page of a list in the Bulk form: items, totalResults, limit, offset, count, hasMore. */
  private static JsonObject page(List<JsonObject> list, Map<String, String> q, int max) {
    int limit = Math.min(Integer.parseInt(q.getOrDefault("limit", "1000")), max), offset = Integer.parseInt(q.getOrDefault("offset", "0"));
    JsonArray items = new JsonArray();
    for (int i = offset; i < Math.min(list.size(), offset + limit); i++) items.add(list.get(i));
    JsonObject res = new JsonObject();
    res.addProperty("totalResults", list.size());
    res.addProperty("limit", limit);
    res.addProperty("offset", offset);
    res.addProperty("count", items.size());
    res.addProperty("hasMore", offset + items.size() < list.size());
    res.add("items", items);
    return res;
  }

  /** An export filter read and tested against one record. */
  private class Filter {
    private final String text, entity;
    private final JsonObject record;
    private int at;

    Filter(String text, String entity, JsonObject record) {
      this.text = text;
      this.entity = entity;
      this.record = record;
    }

    boolean test() {
      boolean res = or();
      if (skip() < text.length()) throw new IllegalArgumentException("The filter is not valid at " + at + ": " + text);
      return res;
    }

    private boolean or() {
      boolean res = and();
      while (word("OR")) res = and() | res;
      return res;
    }

    private boolean and() {
      boolean res = unary();
      while (word("AND")) res = unary() & res;
      return res;
    }

    private boolean unary() {
      if (word("NOT")) return !unary();
      if (skip() < text.length() && text.charAt(at) == '(') {
        at++;
        boolean res = or();
        if (skip() >= text.length() || text.charAt(at++) != ')') throw new IllegalArgumentException("')' is expected at " + at + " in " + text);
        return res;
      }
      if (word("STATUS(")) {
        Matcher a = ACTION.matcher(string());
        if (!a.matches() || skip() >= text.length() || text.charAt(at++) != ')') throw new IllegalArgumentException("STATUS('{{ActionInstance(id).Execution[n]}}') is expected at " + at + " in " + text);
        boolean step = a.group(1).equalsIgnoreCase(RestStore.value(record, "serviceInstanceId", null)) && a.group(2).equals(RestStore.value(record, "executionId", null));
        String op = operator(), right = string(), status = step ? RestStore.value(record, "status", null) : "";
        return op.equals("=") ? right.equalsIgnoreCase(status) : op.equals("!=") && !right.equalsIgnoreCase(status);
      }
      String left = string(), op = operator(), right = string();
      String v = eval(entity, left, record);
      if (op.equals("~")) return v != null && v.toLowerCase().matches(Pattern.quote(right.toLowerCase()).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"));
      int c = RestStore.compare(v == null ? "" : v, right);
      switch (op) {
        case "=": return c == 0;
        case "!=": return c != 0;
        case "<": return c < 0;
        case ">": return c > 0;
        case "<=": return c <= 0;
        default: return c >= 0;
      }
    }

    private String operator() {
      Matcher m = Pattern.compile("!=|>=|<=|=|<|>|~").matcher(text);
      if (!m.find(skip()) || m.start() != at) throw new IllegalArgumentException("An operator is expected at " + at + " in " + text);
      at = m.end();
      return m.group();
    }

    /** A quoted text: \' and '' are a quote, \\ a backslash. */
    private String string() {
      if (skip() >= text.length() || text.charAt(at) != '\'') throw new IllegalArgumentException("A quoted text is expected at " + at + " in " + text);
      StringBuilder sb = new StringBuilder();
      for (at++; at < text.length(); at++) {
        char ch = text.charAt(at);
        if (ch == '\\' && at + 1 < text.length()) sb.append(text.charAt(++at));
        else if (ch == '\'' && at + 1 < text.length() && text.charAt(at + 1) == '\'') sb.append(text.charAt(++at));
        else if (ch == '\'') break;
        else sb.append(ch);
      }
      at++;
      return sb.toString();
    }

    private boolean word(String w) {
      if (skip() + w.length() <= text.length() && text.regionMatches(true, at, w, 0, w.length())) {
        at += w.length();
        return true;
      }
      return false;
    }

    private int skip() {
      while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
      return at;
    }
  }

  private static String now() {
    return TIME.format(Instant.now().atOffset(ZoneOffset.UTC));
  }
}
