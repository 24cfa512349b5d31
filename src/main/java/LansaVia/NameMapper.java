package LansaVia;

/** Lets an operation be named by its class: maps a class name to the name it is registered under. */
public class NameMapper {
  /** The registered name of the class, or null when the name is not a registered class. */
  public static String mapClassName(String className) {
    return TypeRegistry.DEFAULTS.nameOf(className);
  }
}
