package LansaVia;

/** One attribute of a script element: prefix ("" when none), local name and decoded value. */
public class ScriptAttribute {
  private final String prefix;
  private final String name;
  private final String value;

  ScriptAttribute(String qualifiedName, String value) {
    int colon = qualifiedName.indexOf(':');
    this.prefix = colon < 0 ? "" : qualifiedName.substring(0, colon);
    // Only the first colon splits: "a:b:c" gives prefix a and name b:c. With no colon, colon + 1
    // is 0 and the whole name is kept.
    this.name = qualifiedName.substring(colon + 1);
    this.value = value;
  }

  public String getPrefix() {
    return prefix;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
