package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the REST 2.0 paths of Eloqua that link two elements, over the elements of the
 * RestStore: a contact's email group subscriptions (GET data/contact/{c}/email/groups/subscription,
 * GET/PUT data/contact/{c}/email/group/{g}/subscription; a subscription not set yet follows the
 * contact's isSubscribed) and the users of a security group (GET system/security/group/{g}/users,
 * PATCH .../users/add or .../users/remove with [{"type":"User","id":..}]). Other paths under
 * data/contact and system/security/group go to the RestStore, as do a form's rows (data/form/{f},
 * data/form/{f}/datarow/{id} read as data/form/{f}/{id}); a contact read there carries a
 * fieldValues entry for each contact field, as the service's do. Also the contacts of a segment
 * (GET data/contacts/segment/{s}: the contacts its assets/contact/segment/member entries name).
 */
public class RestLinks {
  private static final Pattern SUBSCRIPTION = Pattern.compile("(\\d+)/email/group(s|/(\\d+))/subscriptions?", Pattern.CASE_INSENSITIVE);
  private static final Pattern USERS = Pattern.compile("(\\d+)/users(/(add|remove))?", Pattern.CASE_INSENSITIVE);
  private final RestStore store;

  public RestLinks(RestStore store) {
    this.store = store;
  }

  public void register(EloquaStandIn standIn) {
    standIn.route("/API/REST/2.0/data/contact", false, (x, p) -> handle(x, "data/contact/", p));
    standIn.route("/API/REST/2.0/system/security/group", false, (x, p) -> handle(x, "system/security/group/", p));
    standIn.route("/API/REST/2.0/data/form", false, (x, p) -> store.handle(x, "data/form/" + p.replaceFirst("(?i)/datarow/", "/")));
    standIn.route("/API/REST/2.0/data/contacts/segment", false, this::segment);
  }

  /** The page of a segment's contacts (GET data/contacts/segment/{s}), with search, count and page. */
  private void segment(HttpExchange x, String path) throws IOException {
    fieldValues();
    synchronized (store) {
      if (find(store.elements("assets/contact/segment"), "id", path) == null) {
        EloquaStandIn.error(x, 404, "There is no segment " + path + ".");
        return;
      }
      List<JsonObject> list = new ArrayList<JsonObject>();
      for (JsonObject m : store.elements("assets/contact/segment/member")) {
        JsonObject c = m.get("segmentId").getAsString().equals(path) ? find(store.elements("data/contact"), "id", m.get("contactId").getAsString()) : null;
        if (c != null) list.add(c);
      }
      EloquaStandIn.reply(x, 200, list(x, list));
    }
  }

  private void handle(HttpExchange x, String prefix, String path) throws IOException {
    String method = x.getRequestMethod().toUpperCase();
    Matcher s = SUBSCRIPTION.matcher(path), u = USERS.matcher(path);
    if (prefix.startsWith("data") && s.matches()) {
      synchronized (store) {
        JsonObject contact = find(store.elements("data/contact"), "id", s.group(1));
        List<JsonObject> groups = new ArrayList<JsonObject>();
        for (JsonObject g : store.elements("assets/email/group")) if (s.group(3) == null || g.get("id").getAsString().equals(s.group(3))) groups.add(g);
        if (contact == null || groups.isEmpty()) {
          EloquaStandIn.error(x, 404, "There is no contact " + s.group(1) + " or email group " + s.group(3) + ".");
        } else if (s.group(3) == null) {
          List<JsonObject> list = new ArrayList<JsonObject>();
          for (JsonObject g : groups) list.add(subscription(store, contact, g));
          EloquaStandIn.reply(x, 200, list(x, list));
        } else if (!method.equals("PUT")) {
          EloquaStandIn.reply(x, 200, subscription(store, contact, groups.get(0)));
        } else {
          JsonElement flag = RestStore.body(x).getAsJsonObject().get("isSubscribed");
          if (flag == null) EloquaStandIn.error(x, 400, "isSubscribed is required.");
          else EloquaStandIn.reply(x, 200, subscribe(store, contact, groups.get(0), flag.getAsString()));
        }
      }
    } else if (prefix.startsWith("system") && u.matches()) {
      synchronized (store) {
        if (find(store.elements("system/security/group"), "id", u.group(1)) == null) {
          EloquaStandIn.error(x, 404, "There is no security group " + u.group(1) + ".");
          return;
        }
        List<JsonObject> members = store.elements("system/security/group/member");
        if (u.group(3) != null) {
          for (JsonElement e : RestStore.body(x).getAsJsonArray()) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (find(store.elements("system/user"), "id", id) == null) {
              EloquaStandIn.error(x, 404, "There is no user " + id + ".");
              return;
            }
            JsonObject m = member(members, u.group(1), id);
            if (u.group(3).equalsIgnoreCase("remove")) members.remove(m);
            else if (m == null) {
              m = new JsonObject();
              m.addProperty("securityGroupId", u.group(1));
              m.addProperty("userId", id);
              members.add(m);
            }
          }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject user : store.elements("system/user")) if (member(members, u.group(1), user.get("id").getAsString()) != null) list.add(user);
        EloquaStandIn.reply(x, 200, list(x, list));
      }
    } else {
      if (prefix.startsWith("data")) fieldValues();
      store.handle(x, prefix + path);
    }
  }

  /** Gives every contact a fieldValues entry for each contact field, with no value when it has none, as the service's contacts come. */
  private void fieldValues() {
    synchronized (store) {
      for (JsonObject c : store.elements("data/contact")) {
        if (!c.has("fieldValues")) c.add("fieldValues", new JsonArray());
        for (JsonObject f : store.elements("assets/contact/field")) {
          boolean has = false;
          for (JsonElement v : c.getAsJsonArray("fieldValues")) has |= v.getAsJsonObject().get("id").equals(f.get("id"));
          if (has) continue;
          JsonObject v = new JsonObject();
          v.addProperty("type", "FieldValue");
          v.add("id", f.get("id"));
          c.getAsJsonArray("fieldValues").add(v);
        }
      }
    }
  }

  /** Sets the contact's subscription to the group (true or false), kept where the GETs read it; the Bulk imports' sync actions set them too. */
  static JsonObject subscribe(RestStore store, JsonObject contact, JsonObject group, String isSubscribed) {
    JsonObject sub = subscription(store, contact, group);
    sub.addProperty("isSubscribed", isSubscribed);
    sub.addProperty("updatedAt", RestStore.now());
    if (!store.elements("data/contact/email/group/subscription").contains(sub)) store.elements("data/contact/email/group/subscription").add(sub);
    return sub;
  }

  /** The stored subscription of the contact to the group, or a new one that follows the contact's isSubscribed. */
  private static JsonObject subscription(RestStore store, JsonObject contact, JsonObject group) {
    String cid = contact.get("id").getAsString(), gid = group.get("id").getAsString();
    for (JsonObject o : store.elements("data/contact/email/group/subscription")) {
      if (o.get("contactId").getAsString().equals(cid) && o.getAsJsonObject("emailGroup").get("id").getAsString().equals(gid)) return o;
    }
    JsonObject g = new JsonObject();
    g.addProperty("type", "EmailGroup");
    g.addProperty("id", gid);
    g.add("name", group.get("name"));
    JsonObject o = new JsonObject();
    o.addProperty("type", "ContactEmailSubscription");
    o.addProperty("contactId", cid);
    o.add("emailGroup", g);
    o.addProperty("isSubscribed", contact.has("isSubscribed") ? contact.get("isSubscribed").getAsString() : "true");
    o.add("updatedAt", contact.get("updatedAt"));
    return o;
  }

  private static JsonObject member(List<JsonObject> members, String group, String user) {
    for (JsonObject m : members) if (m.get("securityGroupId").getAsString().equals(group) && m.get("userId").getAsString().equals(user)) return m;
    return null;
  }

  private static JsonObject find(List<JsonObject> list, String key, String value) {
    for (JsonObject o : list) if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
    return null;
  }

  /** The page the request's search, count and page ask for, in the REST 2.0 list form. */
  private static JsonObject list(HttpExchange x, List<JsonObject> all) {
    return RestStore.page(all, RestStore.query(x.getRequestURI().getRawQuery()), null);
  }
}
