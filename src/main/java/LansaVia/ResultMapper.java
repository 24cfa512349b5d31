package LansaVia;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Maps a JSON reply into records delivered to a RequestContext. Each element at a repeat path
 * (/json is the document; an array there gives one record per item) becomes a record whose
 * columns are the item's values, nested keys joined by '_' (urls_apis_rest_standard). An array
 * inside an item becomes a Vector of its values per column (fields_name) when useVectorItems is
 * set, else its JSON text. Element maps "/path" to name add a value of the document to every
 * record and to the result map; aggregates "/json/items/fieldValues" to name keep that part of
 * an item as JSON text. The text is parsed when it is read, so it may arrive in pieces.
 */
public class ResultMapper {
  public static final int DEFAULT_MODE = 0;
  private final RequestContext context;
  private boolean useVectorItems;
  /**
   * By default every value of an item becomes a column.
   */
  private boolean allTags = true;
  private Hashtable<String, String> aggregates = new Hashtable<String, String>();
  private Hashtable elementMap = new Hashtable();
  private List<String> repeatPaths = new ArrayList<String>();
  private String text;
  private JsonElement doc;

  public ResultMapper(RequestContext context) {
    this.context = context;
  }

  public void setUseVectorItems(boolean useVectorItems) {
    this.useVectorItems = useVectorItems;
  }

  /**
   * setFlag, setFlagU, setFlagS, setContentType and setMode tune a streaming reader; this mapper
   * reads the whole JSON text and has no use for them.
   */
  public void setFlag(boolean flag) {
  }

  public void setFlagU(boolean flag) {
  }

  public void setFlagS(boolean flag) {
  }

  public void setContentType(String contentType) {
  }

  public void setMode(int mode) {
  }

  /** Paths (from /json, of any case) whose part of an item is kept as JSON text under the name. */
  public void setAggregates(Hashtable paths) {
    aggregates.clear();
    // Keys are trimmed, stripped of trailing slashes and lowercased, so flatten's lowercased paths
    // match them in any case.
    for (Object p : paths.keySet()) aggregates.put(normalize((String) p).toLowerCase(), (String) paths.get(p));
  }

  /**
   * The element maps (document path to column name), the repeat paths, and whether all values of
   * an item become columns (false: only its own plain values, no nested objects or arrays).
   */
  public void setMappings(Hashtable elementMap, List<String> repeatPaths, Boolean allTags) {
    this.elementMap = elementMap;
    this.repeatPaths = repeatPaths;
    // A null flag counts as true.
    this.allTags = allTags == null || allTags;
  }

  /** Takes the reply text received so far. */
  public void parse(String text) {
    this.text = text;
    // The parsed document is dropped, so the next read parses the whole text again; pass all text
    // received so far, not just the newest piece.
    this.doc = null;
  }

  /** Delivers one record per repeat element to the context. */
  public void execute() throws DriverException {
    JsonElement root = document();
    // The document values are found once and added to every record.
    Map<String, String> docValues = documentValues(root);
    for (String path : repeatPaths) {
      for (JsonElement item : items(find(root, path))) {
        // Items that are not objects, such as plain numbers in the array, give no record.
        if (item.isJsonObject()) context.deliver(record(item, normalize(path), docValues));
      }
    }
  }

  /** The error records of a reply (an array of error objects, or one object); none if unreadable. */
  public List<ResponseRecord> getErrors() {
    List<ResponseRecord> res = new ArrayList<ResponseRecord>();
    try {
      for (JsonElement item : items(document())) {
        // "/json" is the item's path, so an aggregate path such as "/json/x" applies to field x of
        // each error object.
        if (item.isJsonObject()) res.add(record(item, "/json", Collections.<String, String>emptyMap()));
      }
    } catch (DriverException e) {
      // an unreadable error body gives no error records
    }
    return res;
  }

  /** The element-map values of the document: column name to a Vector holding the value. */
  public Map getResultMap() {
    HashMap res = new HashMap();
    try {
      for (Map.Entry<String, String> e : documentValues(document()).entrySet()) {
        Vector v = new Vector();
        v.add(e.getValue());
        res.put(e.getKey(), v);
      }
    } catch (DriverException e) {
      // an unreadable error body maps nothing
    }
    return res;
  }

  private JsonElement document() throws DriverException {
    if (doc == null) {
      try {
        // Null or blank text gives JsonNull: no records, no errors and no document values, without
        // an exception.
        doc = text == null || text.trim().length() == 0 ? JsonNull.INSTANCE : JsonParser.parseString(text);
      } catch (RuntimeException e) {
        throw ErrorMessages.newError("The response could not be parsed. {0}", SettingsUtil.describe(e));
      }
    }
    return doc;
  }

  private Map<String, String> documentValues(JsonElement root) {
    Map<String, String> res = new LinkedHashMap<String, String>();
    for (Object path : elementMap.keySet()) {
      JsonElement v = find(root, (String) path);
      if (v != null) res.put((String) elementMap.get(path), text(v));
    }
    return res;
  }

  /** The element at a path such as /json/elements or /total (the leading json is the document). */
  private static JsonElement find(JsonElement root, String path) {
    JsonElement at = root;
    String[] parts = normalize(path).split("/");
    for (int i = 0; i < parts.length && at != null; i++) {
      // Empty parts from a leading or doubled '/' are skipped. "json" is skipped only as the first
      // named part: "/json/json" looks up key "json", and "json/x" without the slash looks up
      // "json" too.
      if (parts[i].length() == 0 || (i == 1 && parts[i].equals("json"))) continue;
      // A path that passes through an array or a plain value gives null.
      at = at.isJsonObject() ? at.getAsJsonObject().get(parts[i]) : null;
    }
    return at;
  }

  private static Iterable<JsonElement> items(JsonElement at) {
    if (at == null) return Collections.<JsonElement>emptyList();
    // A single element that is not an array counts as one item.
    return at.isJsonArray() ? at.getAsJsonArray() : Collections.singletonList(at);
  }

  private ResponseRecord record(JsonElement item, String path, Map<String, String> docValues) {
    LinkedHashMap<String, Object> cols = new LinkedHashMap<String, Object>();
    flatten("", path, item, cols, false);
    // Added after the item's columns, so an element-map name replaces an item column of the same
    // name.
    cols.putAll(docValues);
    HashMap indexes = new HashMap();
    Vector values = new Vector();
    for (Map.Entry<String, Object> c : cols.entrySet()) {
      // Each column's position in the values Vector is its index in the record's row view.
      indexes.put(c.getKey(), values.size());
      values.add(c.getValue());
    }
    ResponseRecord rec = new ResponseRecord();
    rec.setColumnIndexes(indexes);
    rec.setValues(values);
    return rec;
  }

  private void flatten(String name, String path, JsonElement e, Map<String, Object> cols, boolean inArray) {
    // Checked first, so a matching path keeps its whole subtree, arrays included, as JSON text.
    String aggregate = aggregates.get(path.toLowerCase());
    if (aggregate != null) {
      put(cols, aggregate, e.toString(), inArray);
    } else if (e.isJsonObject()) {
      for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
        // With allTags off, objects and arrays at the item's top level are dropped, so nothing
        // nested is ever reached.
        if (!allTags && name.length() == 0 && !f.getValue().isJsonPrimitive()) continue;
        // Names join with '_' and paths with '/': {"urls":{"apis":{"rest":{"standard":"x"}}}}
        // gives urls_apis_rest_standard = x at path .../urls/apis/rest/standard.
        flatten(name.length() == 0 ? f.getKey() : name + "_" + f.getKey(), path + "/" + f.getKey(), f.getValue(), cols, inArray);
      }
    } else if (e.isJsonArray() && (useVectorItems || inArray)) {
      // An empty array still creates its column, as an empty Vector; inside an array it adds
      // nothing.
      if (e.getAsJsonArray().size() == 0 && !inArray) cols.put(name, new Vector());
      // Array items keep the array's path and name: [{"name":"a"},{"name":"b"}] under fields gives
      // fields_name = [a, b].
      for (JsonElement i : e.getAsJsonArray()) flatten(name, path, i, cols, true);
    } else {
      put(cols, name, text(e), inArray);
    }
  }

  /** A column value; inside an array the value is added to the column's Vector. */
  private static void put(Map<String, Object> cols, String name, String value, boolean inArray) {
    if (!inArray) {
      cols.put(name, value);
      return;
    }
    Object v = cols.get(name);
    // A plain value already under the name is replaced by a new Vector.
    if (!(v instanceof Vector)) cols.put(name, v = new Vector());
    ((Vector) v).add(value);
  }

  /** Strings, numbers and booleans as their text, null as null, objects and arrays as JSON. */
  private static String text(JsonElement e) {
    // A JSON null gives null, which inside an array is added to the Vector as null.
    return e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  private static String normalize(String path) {
    String p = path.trim();
    while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
    return p;
  }
}
