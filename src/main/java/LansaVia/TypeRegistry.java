package LansaVia;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps names (any case) to the project's classes by kind: 1 operations, 2 value formatters,
 * 3 item formatters, 4 feed formatters, 5 compiled scripts. Each run context has its own registry
 * over the shared defaults; a default is added with one line in the block below.
 */
public class TypeRegistry {
  public static final int OPERATION = 1;
  public static final int FORMATTER = 2;
  /**
   * Its parent is null, so every lookup chain ends here.
   */
  static final TypeRegistry DEFAULTS = new TypeRegistry(null);

  static {
    // Runs once when the class loads. Keys are lowercased, so the case written here only shows in
    // the name that nameOf returns.
    DEFAULTS.register("abs", FORMATTER, AbsFunction.class);
    DEFAULTS.register("acos", FORMATTER, AcosFunction.class);
    DEFAULTS.register("charcode", FORMATTER, CharCodeFunction.class);
    DEFAULTS.register("add", FORMATTER, DecimalAdder.class);
    DEFAULTS.register("median", FORMATTER, MedianAggregator.class);
    DEFAULTS.register("string", FORMATTER, StringFunction.class);
    DEFAULTS.register("span", FORMATTER, StyleSpanFunction.class);
    DEFAULTS.register("converttimezone", FORMATTER, TextConvertFunction.class);
    DEFAULTS.register("eloquaOperation", OPERATION, EloquaOperation.class);
    DEFAULTS.register("eloquaOperation2", OPERATION, EloquaOperation2.class);
    DEFAULTS.register("eloquaTableSchema", OPERATION, EloquaTableSchema.class);
    DEFAULTS.register("oracleEloquaSchema", OPERATION, OracleEloquaSchema.class);
  }

  private final TypeRegistry parent;
  private final Hashtable entries = new Hashtable();

  public TypeRegistry(TypeRegistry parent) {
    this.parent = parent;
  }

  public void register(String name, int kind, Class type) {
    // The key is the kind plus the lowercased name, for example "2:abs". Registering the same name
    // and kind again replaces the entry. toLowerCase uses the default locale.
    entries.put(kind + ":" + name.toLowerCase(), new TypeEntry(name, type));
  }

  /** The entry of that name and kind, here or in the parent registry; null when there is none. */
  public TypeEntry lookup(String name, int kind) {
    TypeEntry e = (TypeEntry) entries.get(kind + ":" + name.toLowerCase());
    // A local entry hides the parent's entry with the same key. Misses climb the parent chain.
    return e == null && parent != null ? parent.lookup(name, kind) : e;
  }

  /** The name a class is registered under (given by its full or simple name), or null. */
  String nameOf(String className) {
    // This searches every kind, and Hashtable order is unspecified, so a class registered under
    // two names may return either one.
    for (Enumeration e = entries.elements(); e.hasMoreElements();) {
      TypeEntry t = (TypeEntry) e.nextElement();
      if (t.type != null && (t.type.getName().equalsIgnoreCase(className) || t.type.getSimpleName().equalsIgnoreCase(className))) {
        return t.name;
      }
    }
    // The parent is asked only when nothing here matches.
    return parent == null ? null : parent.nameOf(className);
  }
}
