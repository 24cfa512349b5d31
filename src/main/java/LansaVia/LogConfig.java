package LansaVia;

/** Logging settings: the operation log records are dispatched to (none when empty). */
public class LogConfig {
  public static String logOperation = "";
}
