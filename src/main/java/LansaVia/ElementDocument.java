package LansaVia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.Map;

/**
 * A JSON document that is read and edited at paths such as /json/htmlContent/type or
 * /json/fieldValues/[2]/value (the leading json is the document, [n] the n-th item, names in any
 * case). select picks a node; the edits change the document at once.
 */
public class ElementDocument {
  private String text;
  private JsonElement root;
  private JsonElement selected;
  private JsonElement selectedParent;
  private String selectedName;

  /** The reader is always lenient and keeps what it reads; these switches change nothing. */
  public void setStrict(boolean strict) {
  }

  public void setPretty(boolean pretty) {
  }

  public void setLenient(boolean lenient) {
  }

  public void setPreserveWhitespace(boolean preserve) {
  }

  /** Keeps the text; parse() or finish() reads it. */
  public void load(String text) {
    this.text = text;
  }

  public void parse(String text) {
    load(text);
    parse();
  }

  public void parse() {
    // Malformed text throws Gson's JsonSyntaxException and leaves the previous root in place.
    root = JsonParser.parseString(text);
  }

  public void finish() {
    // Parses only once. Later calls keep the edits made since.
    if (root == null) parse();
  }

  public boolean exists(String path) {
    return find(path, false);
  }

  public boolean hasPath(String path) {
    return exists(path);
  }

  public void select(String path) {
    find(path, true);
  }

  /** The number of items (or members) of the selected node. */
  public int size() {
    // A primitive or a JSON null counts as 1.
    return selected.isJsonArray() ? selected.getAsJsonArray().size() : selected.isJsonObject() ? selected.getAsJsonObject().size() : 1;
  }

  /** The selected node as JSON text (a string with its quotes). */
  public String getText() {
    return selected.toString();
  }

  /** Sets a member of the selected object: a string (type 2) or JSON text; null gives null. */
  public void setAt(String name, String value, int type, int mode) {
    // Does nothing unless the selected node is an object. An existing member of that exact name is
    // replaced.
    if (selected.isJsonObject()) selected.getAsJsonObject().add(name, value(value, type));
  }

  /** Replaces the selected node by the value: a string (type 2) or JSON text such as a number. */
  public void setNumber(String value, int type) {
    replace(value(value, type));
  }

  /** Removes the selected node. */
  public void clear() {
    // The root has no parent and is left as it is. In an array, the first item equal to the
    // selected one is removed.
    if (selectedParent != null && selectedParent.isJsonObject()) selectedParent.getAsJsonObject().remove(selectedName);
    else if (selectedParent != null) selectedParent.getAsJsonArray().remove(selected);
  }

  /** The edits are made at once; nothing is left to apply. */
  public void apply() {
  }

  public String toText() {
    return root.toString();
  }

  private static JsonElement value(String value, int type) {
    if (value == null) return JsonNull.INSTANCE;
    // Any type other than 2 is parsed as JSON text: "5" gives a number, "true" a boolean.
    return type == 2 ? new JsonPrimitive(value) : JsonParser.parseString(value);
  }

  private void replace(JsonElement value) {
    if (selectedParent == null) root = value;
    else if (selectedParent.isJsonObject()) selectedParent.getAsJsonObject().add(selectedName, value);
    else {
      JsonArray a = selectedParent.getAsJsonArray();
      // For array parts, find stored the 0-based index in selectedName.
      a.set(Integer.parseInt(selectedName), value);
    }
    selected = value;
  }

  /** Walks the path; when select is set the node found becomes the selected one. */
  private boolean find(String path, boolean select) {
    JsonElement at = root, parent = null;
    String name = null;
    // The leading json and slashes are dropped: "/json/a/[1]" walks a, then [1].
    for (String part : path.replaceFirst("^/?json/?", "").split("/")) {
      // Empty parts, as from a doubled or trailing slash, are skipped. A path of just "/json"
      // selects the root, with no parent.
      if (part.length() == 0) continue;
      parent = at;
      // "[n]" on an object is looked up as a member named "[n]".
      if (part.startsWith("[") && at != null && at.isJsonArray()) {
        // [n] counts from 1: [1] is index 0. [0] or an index past the end finds nothing. A
        // non-numeric index throws NumberFormatException.
        int i = Integer.parseInt(part.substring(1, part.length() - 1)) - 1;
        name = String.valueOf(i);
        at = i >= 0 && i < at.getAsJsonArray().size() ? at.getAsJsonArray().get(i) : null;
      } else if (at != null && at.isJsonObject()) {
        JsonElement next = null;
        for (Map.Entry<String, JsonElement> e : at.getAsJsonObject().entrySet()) {
          // There is no break: when member names differ only in case, the last one wins.
          if (e.getKey().equalsIgnoreCase(part)) {
            next = e.getValue();
            name = e.getKey();
          }
        }
        at = next;
      } else {
        at = null;
      }
      if (at == null) return false;
    }
    // A failed find returns before this point, so the previous selection stays.
    if (select) {
      selected = at;
      selectedParent = parent;
      selectedName = name;
    }
    return true;
  }
}
