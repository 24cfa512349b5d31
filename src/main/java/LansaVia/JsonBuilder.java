package LansaVia;

import com.google.gson.JsonObject;

/** Builds a JSON object from values put at paths such as /json/emailGroup/id (the leading json is the document). */
public class JsonBuilder {
  private final JsonObject root = new JsonObject();

  public void put(String path, String value, JsonOptions options) {
    // For example, "/json/emailGroup/id" gives ["emailGroup", "id"].
    String[] parts = path.replaceFirst("^/?json/?", "").split("/");
    JsonObject at = root;
    for (int i = 0; i < parts.length - 1; i++) {
      // A value that is not an object is replaced by an empty object so the path can continue.
      if (!at.has(parts[i]) || !at.get(parts[i]).isJsonObject()) at.add(parts[i], new JsonObject());
      at = at.getAsJsonObject(parts[i]);
    }
    // Always written as a string; a later put to the same path replaces the earlier value.
    at.addProperty(parts[parts.length - 1], value);
  }

  @Override
  public String toString() {
    return root.toString();
  }
}
