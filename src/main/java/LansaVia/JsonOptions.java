package LansaVia;

/** How JsonBuilder writes a value: STRING as a JSON string, RAW as JSON text (a number, true, an object). */
public enum JsonOptions {
  STRING, RAW
}
