package LansaVia;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Builds a JSON object from values put at paths such as /json/emailGroup/id (the leading json is the document). */
public class JsonBuilder {
  private final JsonObject root = new JsonObject();

  public void put(String path, String value, JsonOptions options) {
    String[] parts = path.replaceFirst("^/?json/?", "").split("/");
    JsonObject at = root;
    for (int i = 0; i < parts.length - 1; i++) {
      if (!at.has(parts[i]) || !at.get(parts[i]).isJsonObject()) at.add(parts[i], new JsonObject());
      at = at.getAsJsonObject(parts[i]);
    }
    String name = parts[parts.length - 1];
    if (options == JsonOptions.RAW && value != null) at.add(name, JsonParser.parseString(value));
    else at.addProperty(name, value);
  }

  @Override
  public String toString() {
    return root.toString();
  }
}
