package LansaVia;

/** Settings of a connection, looked up by name in any case. */
public interface ConnectionSettings2 {
  String getSetting(String name);
}
